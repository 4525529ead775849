/*
 * Update context that also holds a JSON file path; clearContext deletes that file only when the
 * path is non-empty, then always deletes the file at the base class's URI.
 */
package com.evrovan.sledog.framework.update;

import android.text.TextUtils;

import com.evrovan.sledog.core.util.file.FileUtil;
import com.evrovan.sledog.framework.service.updatable.SvcInfo;
import com.evrovan.sledog.framework.service.updatable.SvcUpdateContext;

public class DefaultSvcUpdateContext extends SvcUpdateContext {
	private String jsonURI;

public DefaultSvcUpdateContext(SvcInfo current, SvcInfo newInfo, String uri, String jsonURI) {
	super(current, newInfo, uri);
	this.jsonURI = jsonURI;
}

@Override
public void clearContext() {
	if (!TextUtils.isEmpty(jsonURI)) {
	    FileUtil.deleteFile(jsonURI);
	}

	FileUtil.deleteFile(super.getURI());
}

}

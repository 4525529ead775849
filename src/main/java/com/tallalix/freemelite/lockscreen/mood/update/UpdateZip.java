package com.tallalix.freemelite.lockscreen.mood.update;

/**
 * One picture pack that the server offers for a subscribed sort (code is the sort's code).
 */
public class UpdateZip {
    private int code;
    private String name;
    private String codeName;
    private String previewUrl;
    private String zipUrl;
    /**
     * zipSize and downloadCount are kept as the server's text, not as numbers.
     */
    private String zipSize;
    private int zipCount;
    /**
     * Md5Utils gives lower-case hex, so an upper-case sum here matches only when compared
     * case-insensitively.
     */
    private String zipMd5;
    private String brief;
    private String detail;
    private String downloadCount;
    /**
     * modifyTime is kept as text and never parsed here.
     */
    private String modifyTime;
    private int version;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCodeName() { return codeName; }
    public void setCodeName(String codeName) { this.codeName = codeName; }
    public String getPreviewUrl() { return previewUrl; }
    public void setPreviewUrl(String previewUrl) { this.previewUrl = previewUrl; }
    public String getZipUrl() { return zipUrl; }
    public void setZipUrl(String zipUrl) { this.zipUrl = zipUrl; }
    public String getZipSize() { return zipSize; }
    public void setZipSize(String zipSize) { this.zipSize = zipSize; }
    public int getZipCount() { return zipCount; }
    public void setZipCount(int zipCount) { this.zipCount = zipCount; }
    public String getZipMd5() { return zipMd5; }
    public void setZipMd5(String zipMd5) { this.zipMd5 = zipMd5; }
    public String getBrief() { return brief; }
    public void setBrief(String brief) { this.brief = brief; }
    public String getDetail() { return detail; }
    public void setDetail(String detail) { this.detail = detail; }
    public String getDownloadCount() { return downloadCount; }
    public void setDownloadCount(String downloadCount) { this.downloadCount = downloadCount; }
    public String getModifyTime() { return modifyTime; }
    public void setModifyTime(String modifyTime) { this.modifyTime = modifyTime; }
    public int getVersion() { return version; }
    public void setVersion(int version) { this.version = version; }
}

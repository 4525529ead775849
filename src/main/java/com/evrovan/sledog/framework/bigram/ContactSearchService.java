/*
 * Builds native name and number search databases from the phone's contacts and hands out per-query
 * search workers over them. Initialization loads all contacts, packs each into a ContactInfoForC,
 * and makes one native call that returns both database handles. A content observer on the contacts
 * provider calls setUnInited on a background thread whenever contacts change. Both worker
 * factories pass through checkInit before touching the databases. Workers receive the same contact
 * list the databases were built from, so native positions map back to list entries.
 */
package com.evrovan.sledog.framework.bigram;

import android.database.ContentObserver;
import android.provider.ContactsContract;

import com.evrovan.sledog.app.util.ThreadingService;
import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.framework.service.ServiceBase;
import com.evrovan.sledog.framework.telephony.ContactChangeObserver;
import com.evrovan.sledog.framework.telephony.IContactService;
import com.evrovan.sledog.framework.telephony.region.ContactInfo;

import java.util.ArrayList;

/**
 * 
 *         联系人搜索服务，主要用来异步处理手机的联系人
 */
public class ContactSearchService extends ServiceBase implements IContactSearchService{

    private IContactService mContactSvc;

    private BigramSearchDB mContactSearchDB;
    private NumberSearchDB mNumberSearchDB;

    private ArrayList<ContactInfo> mContactInfos;
    private ContactChangeObserver contactObserver = null;
    /**
     * Creates the observer once and reuses it, so registration and unregistration act on the same
     * instance.
     */
    private ContentObserver getContactObserver() {
        if (null == contactObserver) {
            contactObserver = new ContactChangeObserver() {
                public void onContactChanged() {
                    ThreadingService.getInst().runBackgroundTask(new Runnable(){
                        @Override
                        public void run() {
                            setUnInited();
                        }
                    });
                }
            };
        }
        return contactObserver;
    }

    public ContactSearchService(IContactService contactService) {
        super();
        mContactSvc = contactService;
        mContactInfos = new ArrayList<ContactInfo>();
        registerContactObserver();
    }

    private void initSo() {
        mContactInfos = mContactSvc.getAllContacts();
        ContactInfoForC[] contacts = new ContactInfoForC[mContactInfos.size()];
        int i = 0;
        // The array index follows list order, which is what later lets native results be mapped
        // back by position with syncInfos.get.
        for (ContactInfo contact : mContactInfos) {
            contacts[i] = new ContactInfoForC(contact.getContactId(),
                    contact.getName(), contact.numbersToArray());
            i++;
        }

        // The contact handle is wrapped in BigramSearchDB, whose finalizer destroys the native
        // database.
        ContactNativeDB result = (ContactNativeDB) ContactNative.wrap_init_contact_number_db(contacts);
        mContactSearchDB = new BigramSearchDB(result.mContactSearchDBPointer);
        mNumberSearchDB = new NumberSearchDB(result.mNumberSearchDBPointer);
    }

    @Override
    public void onInitialize() {
        initSo();
    }
    
    private void registerContactObserver() {
        SledogSystem.getCurrent().getAppContext().getContentResolver()
        .registerContentObserver(
                ContactsContract.Contacts.CONTENT_URI, 
                true, 
                getContactObserver());
    }
    
    private void unregisterContactObserver() {
        if (null != contactObserver) {
            SledogSystem.getCurrent().getAppContext().getContentResolver()
            .unregisterContentObserver(contactObserver);
            contactObserver = null;
        }
    }
    
    
    public ContactSearchManager createContactSearchManager(OnQueryFinished queryFinished){
        return new ContactSearchManager(queryFinished, this);
    }

    public ContactSearchWorker createNewContactSearchWorker() {
    	// Synchronized on the service, so the two factories never run at the same time on
    	// different threads.
    	synchronized (this) {
    		ContactSearchWorker worker = null;
    		if (checkInit()) {
    			// The database is null after onClearInitedState; the factory then returns null,
    			// and initAction reports failure.
    			if (null != mContactSearchDB) {
    				int ptr = ContactNative.wrap_create_contact_worker(mContactSearchDB
    						.getContactSearchDBPtr());
    				worker = new ContactSearchWorker(ptr, mContactSearchDB, mContactInfos);
    			}
    		}
    		return worker;
		}
    }

    public NumberSearchWorker createNewNumberSearchWorker() {
    	synchronized (this) {
    		NumberSearchWorker worker = null;
    		if (checkInit()) {
    			if (null != mNumberSearchDB) {
    				int ptr = ContactNative.wrap_create_number_worker(mNumberSearchDB.getNumberSearchDBPtr());
    				worker = new NumberSearchWorker(ptr, mNumberSearchDB,
    						mContactInfos);
    			}
    		}
    		return worker;
    	}
    }
     
    /**
     * Unregisters the contacts observer when the service is garbage collected.
     */
    protected void finalize() throws Throwable {
        unregisterContactObserver();
        super.finalize();
    };
    
    @Override
    public void onClearInitedState() {
        // Only drops the references; the contact database is released when its wrapper is
        // finalized.
        this.mContactSearchDB = null;
        this.mNumberSearchDB = null;
    }
}

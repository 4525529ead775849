package com.evrovan.sledog;

import android.content.Context;

import com.evrovan.sledog.app.startup.UpdatableModules;
import com.evrovan.sledog.core.broadcast.IBroadcastService;
import com.evrovan.sledog.core.broadcast.LocalBroadcastService;
import com.evrovan.sledog.core.database.DB;
import com.evrovan.sledog.core.network.HttpService;
import com.evrovan.sledog.core.setting.ISettingService;
import com.evrovan.sledog.core.setting.SharedPreferenceSetting;
import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.core.threading.DefaultThreadingService;
import com.evrovan.sledog.core.threading.IThreadingService;
import com.evrovan.sledog.framework.blacklist.BlackListService;
import com.evrovan.sledog.framework.blacklist.IBlackListService;
import com.evrovan.sledog.framework.mark.IMarkService;
import com.evrovan.sledog.framework.mark.MarkService;
import com.evrovan.sledog.framework.message.block.ClientNumberService;
import com.evrovan.sledog.framework.message.block.IClientNumberService;
import com.evrovan.sledog.framework.message.block.RegexService;
import com.evrovan.sledog.framework.message.block.keyword.IKeywordService;
import com.evrovan.sledog.framework.message.block.keyword.KeywordService;
import com.evrovan.sledog.framework.network.DefaultHttpService;
import com.evrovan.sledog.framework.network.DefaultNetworkStatusService;
import com.evrovan.sledog.framework.network.HostApiInfo;
import com.evrovan.sledog.framework.network.INetworkStatusService;
import com.evrovan.sledog.framework.pingback.IPingbackService;
import com.evrovan.sledog.framework.pingback.PingbackServiceImp;
import com.evrovan.sledog.framework.service.NetworkTaskInfo;
import com.evrovan.sledog.framework.telephony.DefaultContactService;
import com.evrovan.sledog.framework.telephony.IContactService;
import com.evrovan.sledog.framework.telephony.IPhoneNumberParser;
import com.evrovan.sledog.framework.telephony.PhoneNumberParser;
import com.evrovan.sledog.framework.telephony.query.INumberQueryService;
import com.evrovan.sledog.framework.telephony.query.IOfficialNumberService;
import com.evrovan.sledog.framework.telephony.query.NumberQueryService;
import com.evrovan.sledog.framework.telephony.query.OfficialNumberService;
import com.evrovan.sledog.framework.telephony.query.local.DefaultLocalNumberService;
import com.evrovan.sledog.framework.telephony.query.local.DefaultPartnerNumberService;
import com.evrovan.sledog.framework.telephony.query.local.PersonalityLocalNumber;
import com.evrovan.sledog.framework.telephony.query.local.UniversalityLocalNumber;
import com.evrovan.sledog.framework.telephony.region.IRegionService;
import com.evrovan.sledog.framework.telephony.region.RegionService;
import com.evrovan.sledog.framework.update.UpdateHelper;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/**
 * The caller-ID system wired as SledogApplication.initSledogSystem wires it (the core, telephony
 * and SMS services of this part); the servers are the stand-in's.
 */
public final class TestSystem extends SledogSystem {

	private TestSystem(Context context) {
		super(context, null);
	}

	public static NetworkTaskInfo task(String api) {
		// 24 * 3600 * 1000 = 86,400,000 ms, one day; each api name also becomes the task's path.
		return new NetworkTaskInfo(new HostApiInfo("sledog.server", api), 24 * 3600 * 1000L, api, 1, 0);
	}

	/** The core services: settings, threading, http, network status, broadcasts. */
	public static TestSystem start() {
		Context ctx = RuntimeEnvironment.getApplication();
		TestSystem sys = new TestSystem(ctx);
		// Made current first, so anything created below that asks for the current system gets this
		// one.
		SledogSystem.setCurrent(sys);
		sys.addService(INetworkStatusService.class, new DefaultNetworkStatusService(false));
		sys.addService(HttpService.class, new DefaultHttpService());
		sys.addService(IThreadingService.class, new DefaultThreadingService());
		// The preferences file the app's wiring uses, so settings written here are read by the
		// code under test.
		sys.addService(ISettingService.class, new SharedPreferenceSetting(ctx, "AppSettingPre", Context.MODE_PRIVATE));
		sys.addService(IBroadcastService.class, new LocalBroadcastService(ctx));
		return sys;
	}

	/** The full main-process system: database, region, parser, contacts, telephony and SMS. */
	public static TestSystem startAll() {
		// Builds on start, so the core services exist before getService asks for them below.
		TestSystem sys = start();
		DB db = new DB(sys.getAppContext().openOrCreateDatabase("sledog.db", Context.MODE_PRIVATE, null), 23);
		sys.addService(DB.class, db);
		IThreadingService threading = sys.getService(IThreadingService.class);
		INetworkStatusService net = sys.getService(INetworkStatusService.class);
		PingbackServiceImp pingback = new PingbackServiceImp(task("pingback"), db, threading);
		// Added as a listener so it hears network status changes from net.
		net.addNetworkStatusChangeListener(pingback);
		sys.addService(IPingbackService.class, pingback);
		RegionService region = new RegionService();
		sys.addService(IRegionService.class, region);
		// Each service is built from ones made before it, so these lines follow their constructor
		// arguments: region before parser, parser before contacts.
		PhoneNumberParser parser = new PhoneNumberParser(region);
		sys.addService(IPhoneNumberParser.class, parser);
		DefaultContactService contacts = new DefaultContactService(sys.getAppContext(), parser);
		sys.addService(IContactService.class, contacts);

		// Each rule service starts from UpdateHelper's default data for its module key.
		sys.addService(IKeywordService.class, new KeywordService(UpdateHelper.getDefaultInfo(UpdatableModules.KEY_KEYWORD)));
		sys.addService(IClientNumberService.class, new ClientNumberService(UpdateHelper.getDefaultInfo(UpdatableModules.KEY_CLIENT_NUMBER)));
		sys.addService(IBlackListService.class, new BlackListService(db, parser, contacts));
		sys.addService(RegexService.class, new RegexService(UpdateHelper.getDefaultInfo(UpdatableModules.KEY_REGEX)));

		OfficialNumberService official = new OfficialNumberService(UpdateHelper.getDefaultInfo(UpdatableModules.KEY_OFFICIAL));
		sys.addService(IOfficialNumberService.class, official);
		DefaultPartnerNumberService partner = new DefaultPartnerNumberService(UpdateHelper.getDefaultInfo(UpdatableModules.KEY_PARTNER), db,
				new HashMap<Integer, Integer>());
		// The local number lookup combines the universal and personal libraries.
		DefaultLocalNumberService local = new DefaultLocalNumberService(
				new UniversalityLocalNumber(UpdateHelper.getDefaultInfo(UpdatableModules.KEY_NUMBER_UNI)),
				new PersonalityLocalNumber(UpdateHelper.getDefaultInfo(UpdatableModules.KEY_NUMBER_PER)));
		HttpService http = sys.getService(HttpService.class);
		MarkService mark = new MarkService(net, parser, http, threading, task("markbatch"), task("mark"),
				task("achievement"), db, 50, UpdateHelper.getDefaultInfo(UpdatableModules.KEY_DEFAULT_TAG));
		// Like pingback, the mark service listens for network status changes.
		net.addNetworkStatusChangeListener(mark);
		sys.addService(IMarkService.class, mark);
		// The number query depends on nearly every service above, so it is built last.
		sys.addService(INumberQueryService.class, new NumberQueryService(task("numquery"), threading, official, parser,
				http, sys.getService(ISettingService.class), partner, local, mark, net, db));
		return sys;
	}
}

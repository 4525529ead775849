package com.evrovan.sledog.framework.message.block;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evrovan.sledog.TestSystem;
import com.evrovan.sledog.framework.blacklist.BlackInfoItem;
import com.evrovan.sledog.framework.blacklist.IBlackListService;
import com.evrovan.sledog.framework.telephony.IPhoneNumberParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilterMessageServiceTest {

	private FilterMessageService filter;
	private IPhoneNumberParser parser;
	private IBlackListService blackList;

	@Before
	public void setUp() {
		TestSystem sys = TestSystem.startAll();
		parser = sys.getService(IPhoneNumberParser.class);
		blackList = sys.getService(IBlackListService.class);
		// Built over the started system's services, so blacklist changes made through blackList
		// reach this filter.
		filter = new FilterMessageService(blackList, parser, sys.getService(RegexService.class));
	}

	private MessageInfo judge(String number, String body) {
		// Numbers go through the parser first, so "+86 138 1234 5678" matches the blacklisted
		// 13812345678.
		return filter.isSpamMessage(parser.parse(number), body, 0);
	}

	@Test
	public void blacklistBlocksAndWhitelistLetsThrough() {
		String spam = "恭喜您中奖了，请速回电领取奖品，详情咨询客服专员";
		blackList.addIntoBlackList(new BlackInfoItem("13812345678", "", "", BlackInfoItem.TYPE_SMS,
				System.currentTimeMillis(), BlackInfoItem.BLACK_REMARK_NUMBER));
		assertTrue(judge("+86 138 1234 5678", "你好").isSpam);
		// getBlockType reports what decided the last judgement, so each check must follow its own
		// judge call.
		assertEquals(1, filter.getBlockType());

		// A permitted number passes even with a text that the keyword rules below judge as spam.
		blackList.setNumberPermitted(parser.parse("13900001111"), "", "", BlackInfoItem.TYPE_SMS, "");
		assertFalse(judge("13900001111", spam).isSpam);
		assertEquals(10, filter.getBlockType());
	}

	@Test
	public void keywordAndRegexRulesJudgeTheText() {
		assertTrue(judge("13700001111", "恭喜您中奖了，请速回电领取奖品，详情咨询客服专员").isSpam);
		assertEquals(6, filter.getBlockType());
		assertTrue(judge("13700001111", "本公司长期代开各类正规发票，欢迎来电咨询合作").isSpam);
		assertEquals(16, filter.getBlockType());
		// A rule can also let a text through: this verification-code text is judged not spam.
		assertFalse(judge("13700001111", "您的验证码：123456，请在十分钟内完成验证，切勿告诉他人").isSpam);
		assertEquals(15, filter.getBlockType());
		// a text without Chinese passes at once
		assertFalse(judge("13700001111", "see you at 8").isSpam);
		assertEquals(14, filter.getBlockType());
	}

	@Test
	public void clientNumbersAreWhiteOrBlackByPrefix() {
		IClientNumberService clients = new ClientNumberService(
				com.evrovan.sledog.framework.update.UpdateHelper.getDefaultInfo("kClientNumber"));
		assertTrue(clients.isWhiteNumber("95588"));
		assertEquals("工商银行", clients.getClientName("95588"));
		assertTrue(clients.isBlackNumber("106550212345"));
		assertFalse(clients.isBlackNumber("13800001111"));
	}
}

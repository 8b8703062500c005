package com.ixrero.kaoqin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixrero.kaoqin.bean.ContactListItem;
import com.ixrero.kaoqin.bean.QueryListItem;
import com.ixrero.kaoqin.bean.Result;
import com.ixrero.kaoqin.bean.UserInfo;
import com.ixrero.kaoqin.http.json.DecodeJson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

/** The rules the jobs rest on: the server's answers as DecodeJson reads them, and what it makes of odd ones. */
public class RulesTest {
	private final DecodeJson json = new DecodeJson(null);
	private final UserInfo user = UserInfo.getUserInfo();

	private static String q(String s) {
		return s.replace('\'', '"');
	}

	@Test
	public void loginAndStatusAnswers() throws Exception {
		user.clearInfo();
		String res = q("{'code':200,'msg':'ok','result':{'empId':7,'taStatus':2,'token':'t','deptName':null,"
				+ "'workStartTime':1,'workEndTime':2,'isManage':1},'corpConfig':{'bgUrl':'u','desc':'d','color':'#123456'}}");
		assertEquals(200, json.readResCode(res));
		assertEquals("ok", json.readResMsg(res));
		json.getLoginResResult(user, json.readResResult(res));
		json.getLoginResCrop(user, json.readResCorpConfigResult(res));
		assertEquals(7, user.getEmpId());
		assertEquals(2, user.isSignIn());
		assertEquals("t", user.getToken());
		assertEquals("", user.getDeptName());
		assertEquals("#123456", user.getCropConf().getColor());

		assertFalse(json.getStatusResResult(user, new JSONObject(q("{'empId':8,'taStatus':1,'taTime':5}"))));
		assertEquals(2, user.isSignIn());
		assertTrue(json.getStatusResResult(user, new JSONObject(q("{'empId':7,'taStatus':0}"))));
		assertEquals(0, user.isSignIn());
		assertEquals("", user.getTaTime());

		user.clearInfo();
		assertEquals("", user.getToken());
		assertNull(user.getCropConf().getBgUrl());
		assertEquals(0, json.readResCode("<html>"));
		assertEquals("请求失败!", json.readResMsg("{}"));
	}

	@Test
	public void listAnswers() {
		Result result = new Result();
		List<ContactListItem> staff = new ArrayList<ContactListItem>();
		json.getContactList(q("{'code':200,'msg':'ok','result':[{'empId':1,'corpName':'c','deptName':null,"
				+ "'empName':'n','mobile':'m'}]}"), result, staff);
		assertEquals(200, result.iRetCode);
		assertEquals("", staff.get(0).getStrDepa());

		List<QueryListItem> days = new ArrayList<QueryListItem>();
		json.getQueryList(q("{'code':200,'msg':'ok','result':[{'empId':1,'date':20261201,'signinTime':1,'signinStatus':2}]}"),
				result, days);
		assertNull(days.get(0).getSignOutTime());
		assertEquals("迟到", days.get(0).getSignInStatus());
		assertNull(days.get(0).getSignOutStatus());

		json.getQueryList(q("{'code':30001,'msg':'gone'}"), result, days);
		assertEquals(30001, result.iRetCode);
		assertEquals("gone", result.getStrMsg());
		assertEquals(1, days.size());
	}
}

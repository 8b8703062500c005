/*
 * Reads the server's JSON responses for the rest of the app. The small readers parse the whole
 * text again on every call and return a default (null or 0) on any failure, so a missing key and
 * malformed text look the same to callers. The login, status and corp readers copy fields from an
 * object that has already been extracted into the UserInfo singleton. The two list readers fill a
 * Result and a list supplied by the caller. Each reader that parses text requests garbage
 * collection in its finally block.
 */
package com.ixrero.kaoqin.http.json;

import android.content.Context;

import com.ixrero.kaoqin.bean.ContactListItem;
import com.ixrero.kaoqin.bean.QueryListItem;
import com.ixrero.kaoqin.bean.Result;
import com.ixrero.kaoqin.bean.UserInfo;
import com.ixrero.kaoqin.http.Url;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DecodeJson extends JsonPacket {
    public static DecodeJson loginJson = null;
	
	public DecodeJson(Context context) {
		super(context);
	}

    /**
     * Creates the instance on the first call using that context and returns the same instance
     * afterwards, ignoring later contexts; no locking guards the null check.
     */
    public static DecodeJson instance(Context context)
    {
        if(loginJson == null)
            loginJson = new DecodeJson(context);
        return loginJson;
    }
    
    /**
     * 功能 : 解析json数据中的一个节点Node.
     * Return : 解析到的json节点
     * @param
     *        Name:节点名称
     *        
     *        res: json数据
     */
    public String readNode(String Name,String res)
    {
        String nodeValue = null;
        try 
        {
            // A null or empty name returns null before any parsing, and the finally block still
            // runs.
            if(Name == null || Name.isEmpty())
                return null;
            
            // Any exception from parsing or from getString is swallowed, leaving the null default.
            JSONObject jsonObject = new JSONObject(res); 
            nodeValue =  getString(Name,jsonObject);
        
        } 
        catch (Exception e)
        {
            // 解析失败时返回默认值
        }
        finally
        {
            System.gc();
        }
        
        return nodeValue;
    }  
    
    /**
     * 功能 : 解析json数据中的一个节点Node.
     * Return : 解析到的json节点
     * @param
     *        Name:节点名称
     *        
     *        res: json数据
     */
    public int readIntValue(String Name,String res)
    {
        // 0 is both the failure default and a possible real value, so callers cannot tell a
        // missing key from a stored 0.
        int nodeValue = 0;
        try 
        {
            if(Name == null || Name.isEmpty())
                return nodeValue;
            
            JSONObject jsonObject = new JSONObject(res); 
            nodeValue =  getInt(Name,jsonObject);
        
        } 
        catch (Exception e)
        {
            // 解析失败时返回默认值
        }
        finally
        {
            System.gc();
        }
        
        return nodeValue;
    } 
    
    public long readLongValue(String Name,String res) {
    	long nodeValue = 0l;
        try 
        {
            if(Name == null || Name.isEmpty())
                return nodeValue;
            
            JSONObject jsonObject = new JSONObject(res); 
            nodeValue =  jsonObject.getLong(Name);
        
        } 
        catch (Exception e)
        {
            // 解析失败时返回默认值
        }
        finally
        {
            System.gc();
        }
        
        return nodeValue;
    }
	
    /**
     * 功能 : 解析json数据中的json.
     * Return : 解析到的json节点
     * @param
     *        Name:节点名称
     *        
     *        res: json数据
     */
	public JSONObject getjson(String Name,String res)
    {
        JSONObject nodeValue = null;
        try 
        {
            if(Name == null || Name.isEmpty())
                return null;
            
            JSONObject jsonObject = new JSONObject(res); 
            // getJSONObject throws when the key is absent or its value is not an object, so both
            // cases return null.
            nodeValue =  jsonObject.getJSONObject(Name);
            
        } 
        catch (Exception e)
        {
            // 解析失败时返回默认值
        }
        finally
        {
            System.gc();
        }
        
        return nodeValue;
    }


    /**
     * 功能 : 解析json数据中的code.
     * Return : 解析到的json节点
     * @param
     *        res:响应数据
     */
    public int readResCode(String res) {
    	// Returns 0 when the text cannot be parsed or has no code, and 0 never equals
    	// Url.Ok_Code200.
    	return readIntValue("code", res);
    }
    
    /**
     * 功能 : 解析json数据中的msg.
     * Return : 解析到的json节点，无法解析时为"请求失败!"
     * @param
     *        res:响应数据
     */
    public String readResMsg(String res) {
    	String msg = readNode("msg", res);
    	// Falls back to a fixed failure message, so the return value is never null.
    	return msg == null ? "请求失败!" : msg;
    }
    
    
    /**
     * 功能 : 解析json数据中的json.
     * Return : 解析到的json节点
     * @param
     *        res:响应数据
     */
    public JSONObject readJsonNode(String Name,String res) {
    	return getjson(Name, res);
    }
    
    /**
     * 功能 : 解析json数据中的result.
     * Return : 解析到的json节点
     * @param
     *        res:响应数据
     */
    public JSONObject readResResult(String res) {
    	// Returns the top-level result object, or null when it is absent or is an array, as it is
    	// in the list responses.
    	return readJsonNode("result", res);
    }

    
    /**
     * 功能 : 解析json数据中的corpConfig.
     * Return : 解析到的json节点
     * @param
     *        res:响应数据
     */
    public JSONObject readResCorpConfigResult(String res) {
    	return readJsonNode("corpConfig", res);
    }
    
	/**
     * 功能 : 获取登录result信息.
     * Return : 无
     * @param
     * 			userinfo：用户信息对象
     *        result:响应数据中的result节点
     */
	public void getLoginResResult(UserInfo userinfo, JSONObject result) {
		// Fields are copied in order, and the first missing or mistyped key throws. Earlier
		// setters keep their new values while later ones are skipped; e.g. a missing workEndTime
		// leaves the start time updated but isManager unchanged.
		try {
			userinfo.setEmpId(result.getLong("empId"));
			userinfo.setSignIn(result.getInt("taStatus"));
			userinfo.setToken(result.getString("token"));
			// isNull is true both for an absent key and for JSON null, so either case gives an
			// empty department.
			if(result.isNull("deptName")) {
				userinfo.setDeptName("");
			} else {
				userinfo.setDeptName(result.getString("deptName"));
			}
			userinfo.getCropConf().setWorkStartTime(result.getLong("workStartTime"));
			userinfo.getCropConf().setWorkEndTime(result.getLong("workEndTime"));
			userinfo.setManager(result.getInt("isManage"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
     * 功能 : 获取签到状态result信息.
     * Return : 是否为当前用户的签到状态
     * @param
     * 			userinfo：用户信息对象
     *        result:响应数据中的result节点
     */
	public boolean getStatusResResult(UserInfo userinfo, JSONObject result) {
		boolean flag = false;
		try {
			// A status for another employee is ignored and false is returned; only a match with
			// the stored empId updates the singleton.
			long id= result.getLong("empId");
			if (id == userinfo.getEmpId()) {
				int status = result.getInt("taStatus");
				userinfo.setSignIn(status);
				
				// A nonzero status requires taTime. If it is missing, setSignIn has already run,
				// so the status changes while the time keeps its old value, and false is returned.
				if (status != 0) {
					long l = result.getLong("taTime");
					userinfo.setTaTime(l);
				} else {
					userinfo.setTaTime(0);
				}
				
				flag = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return flag;
	}
	
	/**
     * 功能 : 获取CORPCONF信息.
     * Return : 无
     * @param
     * 			userinfo：用户信息对象
     *        corpConfig:响应数据中的corpConfig节点
     */
	public void getLoginResCrop(UserInfo userinfo, JSONObject corpConfig) {
		// Partial updates work as in the login reader: a missing desc leaves bgUrl set and color
		// unchanged.
		try {
			userinfo.getCropConf().setBgUrl(corpConfig.getString("bgUrl"));
			userinfo.getCropConf().setDesc(corpConfig.getString("desc"));
			userinfo.getCropConf().setColor(corpConfig.getString("color"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
     * 功能 : 获取通讯录信息.
     * @param
     * 			res：响应消息
     * 			result：响应结果信息
     *        listItemList：用户列表信息
     */
	public void getContactList(String res, Result result, List<ContactListItem> listItemList) {
		// Null arguments return at once, leaving result and the list untouched.
		if (null == res || null == result || null == listItemList) {
			return;
		}
		
		try {
	        JSONObject jsonObject = new JSONObject(res); 
	        // code and msg are stored before the check, so a failed request still reports its
	        // message through result. A missing msg throws and is only logged, leaving result with
	        // just the code.
	        result.setiRetCode(jsonObject.getInt("code"));
	        result.setStrMsg(jsonObject.getString("msg"));
	        
	        if (result.iRetCode != Url.Ok_Code200) {
	        	return;
	        }
	        
	        JSONArray jsonlist = jsonObject.getJSONArray("result");
	        
	        // Items are appended to whatever the list already holds. An element missing empId,
	        // corpName, empName or mobile aborts the loop, and the items added before it stay in
	        // the list.
	        for (int i = 0; i < jsonlist.length(); i++) {
	        	JSONObject jsonitem = jsonlist.getJSONObject(i);
				ContactListItem item = new ContactListItem(jsonitem.getInt("empId"), jsonitem.getString("corpName"),
						jsonitem.isNull("deptName")?"":jsonitem.getString("deptName"), jsonitem.getString("empName"), jsonitem.getString("mobile"));
				listItemList.add(item);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
            System.gc();
        }
	}
	
	/**
     * 功能 : 获取签到查询信息.
     * @param
     * 			res：响应消息
     * 			result：响应结果信息
     *        listItemList：签到列表信息
     */
	public void getQueryList(String res, Result result, List<QueryListItem> listItemList) {
		if (null == res || null == result || null == listItemList) {
			return;
		}
		
		try {
	        JSONObject jsonObject = new JSONObject(res); 
	        result.setiRetCode(jsonObject.getInt("code"));
	        result.setStrMsg(jsonObject.getString("msg"));
	        
	        if (result.iRetCode != Url.Ok_Code200) {
	        	return;
	        }
	        
	        long lsignintime= 0;
	        
	        long lsignouttime= 0;
	        
	        int isigninsta= 0;
	        
	        int isignoutsta= 0;
	        JSONArray jsonlist = jsonObject.getJSONArray("result");
	        
	        for (int i = 0; i < jsonlist.length(); i++) {
	        	JSONObject jsonitem = jsonlist.getJSONObject(i);
	        	
	        	// Defaults are reset for each element, so a field missing from one element does
	        	// not inherit the previous element's value.
	        	lsignintime = 0;
				lsignouttime = 0;
				isigninsta = 0;
				isignoutsta = 0;
	        	
	        	// empId and date are required; if either is missing, the whole loop aborts and the
	        	// earlier items are kept.
	        	long id = jsonitem.getLong("empId");
	        	int idate = jsonitem.getInt("date");
	        	
	        	// Each optional field has its own try, so a missing value leaves only that value
	        	// at 0. For example, an element without signoutTime or signoutStatus yields a
	        	// QueryListItem whose sign-out getters return null.
	        	try {
	        		lsignintime= jsonitem.getLong("signinTime");
	        	}catch(JSONException e) {
	        		e.printStackTrace();
	        	}
				
				try {
					lsignouttime= jsonitem.getLong("signoutTime");
	        	}catch(JSONException e) {
	        		e.printStackTrace();
	        	}
				
				try {
					isigninsta= jsonitem.getInt("signinStatus");
	        	}catch(JSONException e) {
	        		e.printStackTrace();
	        	}
				
				try {
					isignoutsta= jsonitem.getInt("signoutStatus");
	        	}catch(JSONException e) {
	        		e.printStackTrace();
	        	}
				
				
				QueryListItem item = new QueryListItem(id, idate, lsignintime,
						lsignouttime, isigninsta, isignoutsta);
				listItemList.add(item);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
            System.gc();
        }
	}
}

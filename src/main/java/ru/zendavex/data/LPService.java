/*
 * Holds one service's name, prices and account figures parsed from a JSON object, with optional
 * SMS payment details taken from a nested "sms" object.
 */
package ru.zendavex.data;

import org.json.JSONObject;

public class LPService {
    public String name = "";
    public int cost = 0;
    public int approve = -1;
    public String msg = "";
    public int balance = 0;
    public int bonus = 0;
    public int karma = 0;
    public String smsPhoneNumber = "";
    public String smsMsg = "";
    public String smsCost = "";
    public String smsDesc = "";

    /**
     * Missing keys become "" or 0, so approve is 0, not its -1 default, when the "approve" key is
     * absent. The SMS fields stay empty when there is no "sms" object.
     */
    public LPService(JSONObject jsServ) {
        name = jsServ.optString("serv");
        cost = jsServ.optInt("cost");
        approve = jsServ.optInt("approve");
        msg = jsServ.optString("msg");
        balance = jsServ.optInt("balance");
        bonus = jsServ.optInt("bonus");
        karma = jsServ.optInt("karma");
        JSONObject jsSms = jsServ.optJSONObject("sms");
        if (jsSms != null) {
            smsPhoneNumber = jsSms.optString("phone");
            smsMsg = jsSms.optString("msg");
            smsCost = jsSms.optString("cost");
            smsDesc = jsSms.optString("desc");
        }
    }
}

/*
 * Turns JSON response strings into model beans and lists for the app's screens. Each public static
 * method parses the whole text with org.json, reads the payload under the top-level "data" key,
 * and copies named fields into freshly built beans through their setters. The methods share no
 * state and can be called in any order. A null input gives null rather than an empty result.
 * Malformed text, a missing key or a value of the wrong type raises JSONException out to the
 * caller, so a partly filled result is never returned.
 */
package com.zennoria.androidhealthappboss.util;

import com.zennoria.androidhealthappboss.model.AnalyseBean;
import com.zennoria.androidhealthappboss.model.CrosshopDetailBean;
import com.zennoria.androidhealthappboss.model.EnsureDetailedBean;
import com.zennoria.androidhealthappboss.model.HomeBean;
import com.zennoria.androidhealthappboss.model.MessageListBean;
import com.zennoria.androidhealthappboss.model.NewHomeBean;
import com.zennoria.androidhealthappboss.model.NewHomeSingleShop;
import com.zennoria.androidhealthappboss.model.Shopbean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    /**
     * 解析门店信息
     */
    public static List<Shopbean> JsonShopList(String strResult) throws JSONException {
        // Expects {"data":[...]} where each element has id, name, address and selected. The list
        // keeps the array order, and an empty array yields an empty list, not null.
        if (strResult != null) {
            List<Shopbean> shopbeanList = new ArrayList<>();
            JSONObject shopobj = new JSONObject(strResult);
            JSONArray shopInfo = shopobj.getJSONArray("data");
            for (int i = 0; i < shopInfo.length(); i++) {
                JSONObject jsonobject = shopInfo.getJSONObject(i);
                Shopbean shopbean = new Shopbean();
                long prices = jsonobject.getLong("id");
                shopbean.setId(prices);
                String Sname = jsonobject.getString("name");
                shopbean.setName(Sname);
                String Saddress = jsonobject.getString("address");
                shopbean.setAddress(Saddress);
                // On Android, getString also accepts a non-string value and returns its text, so a
                // boolean true is stored as "true".
                String Sselected = jsonobject.getString("selected");
                shopbean.setSelected(Sselected);
                shopbeanList.add(shopbean);
            }
            return shopbeanList;
        }
        return null;
    }


    /**
     * 解析首页的数据
     */
    public static HomeBean JsonHomeData(String strResult) throws JSONException {
        // Reads two optional counters first. It then reads the current-period figures from
        // "thatTime" and the previous-period figures from "preTime", which go into the matching
        // Pre- setters so both periods sit side by side in one bean.
        if (strResult != null) {
            HomeBean homeBean = new HomeBean();
            JSONObject jsonObject = new JSONObject(strResult);
            JSONObject Dataobj = jsonObject.getJSONObject("data");

            // The key must exist, because get throws when it is missing. An empty-string value
            // means no count was sent, so the setter is skipped and the bean keeps the value it
            // was built with. Any other value must parse as an int.
            if (!Dataobj.get("visitorCount").equals("")) {
                int visitorCount = Dataobj.getInt("visitorCount");
                homeBean.setVisitorCount(visitorCount);
            }


            if (!Dataobj.get("freeCount").equals("")) {
                int freeCount = Dataobj.getInt("freeCount");
                homeBean.setFreeCount(freeCount);
            }


            // Unlike the counters above, every field in both period objects is required, and one
            // missing field aborts the whole parse.
            JSONObject thatTimeObj = Dataobj.getJSONObject("thatTime");
            double ThatTimeConsumeCard = thatTimeObj.getDouble("consumeCard");
            double ThatTimePerformance = thatTimeObj.getDouble("performance");
            int ThatTimeVisitor = thatTimeObj.getInt("visitor");
            int ThatTimeNewVisitor = thatTimeObj.getInt("newVisitor");

            homeBean.setConsumeCard(ThatTimeConsumeCard);
            homeBean.setPerformance(ThatTimePerformance);
            homeBean.setVisitor(ThatTimeVisitor);
            homeBean.setNewVisitor(ThatTimeNewVisitor);

            JSONObject preTimeObj = Dataobj.getJSONObject("preTime");

            double PreTimeConsumeCard = preTimeObj.getDouble("consumeCard");
            double PreTimePerformance = preTimeObj.getDouble("performance");
            int PreTimeVisitor = preTimeObj.getInt("visitor");
            int PreTimeNewVisitor = preTimeObj.getInt("newVisitor");

            homeBean.setPreconsumeCard(PreTimeConsumeCard);
            homeBean.setPreperformance(PreTimePerformance);
            homeBean.setPrevisitor(PreTimeVisitor);
            homeBean.setPrenewVisitor(PreTimeNewVisitor);


            return homeBean;

        }
        return null;
    }


    /**
     * 解析首页分析的数据
     */
    public static AnalyseBean JsonAnalyseData(String strResult) throws JSONException {


        // Each of consumeCard, performance and visitor is an object keyed "1", "2", ... rather
        // than an array. Each series becomes a list of number strings in key order, and its
        // largest value is stored alongside it.
        if (strResult != null) {
            AnalyseBean analyseBean = new AnalyseBean();

            JSONObject jsonObject = new JSONObject(strResult);
            JSONObject data = jsonObject.getJSONObject("data");
            JSONObject consumeCardObj = data.getJSONObject("consumeCard");
            JSONObject performanceObj = data.getJSONObject("performance");
            JSONObject visitorObj = data.getJSONObject("visitor");

            ArrayList<String> consumecards = new ArrayList<>();

            ArrayList<String> performances = new ArrayList<>();

            ArrayList<String> visitors = new ArrayList<>();


            double Dperformance;
            // Each maximum starts at 0, so an empty series, or one with only negative values,
            // reports 0.
            double Maxperformance = 0;

            double DconsumeCard;
            double MaxconsumeCard = 0;

            double Dvisitor;
            double Maxvisitor = 0;


            // The loop treats length() as the highest key, so keys must run from 1 without gaps:
            // with keys 1, 2 and 4 the length is 3, and reading "3" throws. Example:
            // {"1":3,"2":7,"3":5} gives ["3.0","7.0","5.0"] and a maximum of 7.0.
            for (int i = 1; i <= consumeCardObj.length(); i++) {//键以1开头
                DconsumeCard = consumeCardObj.getDouble(String.valueOf(i));

                //获取消费卡的最大值

                if (DconsumeCard > MaxconsumeCard) {
                    MaxconsumeCard = DconsumeCard;
                }
                // String.valueOf on a double yields Java's double text, so 5 is stored as "5.0"
                // and 12000000 as "1.2E7".
                consumecards.add(String.valueOf(DconsumeCard));
            }


            analyseBean.setMaxconsumeCard(MaxconsumeCard);
            analyseBean.setConsumeCard(consumecards);


            // Same key rule, maximum rule and string form as the consumeCard series above.
            for (int i = 1; i <= performanceObj.length(); i++) {//键以1开头
                Dperformance = performanceObj.getDouble(String.valueOf(i));

                //获取业绩的最大值

                if (Dperformance > Maxperformance) {
                    Maxperformance = Dperformance;
                }
                performances.add(String.valueOf(Dperformance));
            }


            analyseBean.setMaxperformance(Maxperformance);
            analyseBean.setPerformance(performances);


            // Visitor counts go through getDouble too, so they come out as strings such as "4.0"
            // rather than "4".
            for (int i = 1; i <= visitorObj.length(); i++) {//键以1开头
                Dvisitor = visitorObj.getDouble(String.valueOf(i));

                //获取访客的最大值

                if (Dvisitor > Maxvisitor) {
                    Maxvisitor = Dvisitor;
                }
                visitors.add(String.valueOf(Dvisitor));
            }

            analyseBean.setMaxvisitor(Maxvisitor);
            analyseBean.setVisitor(visitors);


            return analyseBean;
        }

        return null;
    }


    /**
     * 解析跨店明细
     */
    public static List<CrosshopDetailBean> JsonCrossShop(String strResult) throws JSONException {
        // Each element of the "data" array becomes one cross-shop record. The keys "amout" and
        // "realAmout" are read with exactly that spelling, so the server's field names must match
        // it.
        if (strResult != null) {
            List<CrosshopDetailBean> crosshopDetailbeanList = new ArrayList<>();
            JSONObject crossobj = new JSONObject(strResult);
            JSONArray jsonArray = crossobj.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                CrosshopDetailBean crosshopDetailBean = new CrosshopDetailBean();
                crosshopDetailBean.setCharge(jsonObject.getDouble("charge"));
                crosshopDetailBean.setCreateTime(jsonObject.getString("createTime"));
                crosshopDetailBean.setAmout(jsonObject.getDouble("amout"));
                crosshopDetailBean.setId(jsonObject.getLong("id"));
                crosshopDetailBean.setRealAmout(jsonObject.getDouble("realAmout"));
                crosshopDetailBean.setShopId(jsonObject.getLong("shopId"));
                crosshopDetailBean.setMemberMobile(jsonObject.getString("memberMobile"));
                crosshopDetailbeanList.add(crosshopDetailBean);
            }
            return crosshopDetailbeanList;
        }
        return null;
    }


    /**
     * 解析明细列表
     */
    public static List<EnsureDetailedBean> JsonEnsureMoney(String strResult) throws JSONException {
        // Same record shape as the cross-shop entries, but with a typeName label and no shop or
        // mobile fields. Here id is read with getInt rather than getLong.
        if (strResult != null) {
            List<EnsureDetailedBean> ensureDetailedBeanList = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(strResult);
            JSONArray jSONArray = jsonObject.getJSONArray("data");

            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject object = jSONArray.getJSONObject(i);
                EnsureDetailedBean bean = new EnsureDetailedBean();

                bean.setAmout(object.getDouble("amout"));
                bean.setCharge(object.getDouble("charge"));
                bean.setCreateTime(object.getString("createTime"));
                bean.setId(object.getInt("id"));
                bean.setRealAmout(object.getDouble("realAmout"));
                bean.setTypeName(object.getString("typeName"));
                ensureDetailedBeanList.add(bean);

            }


            return ensureDetailedBeanList;
        }

        return null;
    }


    /**
     * 解析消息列表
     */
    public static List<MessageListBean> JsonMessageList(String strResult) throws JSONException {
        // Builds one message bean per element of "data", keeping array order. isReaded and type
        // are read as ints, and content and typeName as strings.
        if (strResult != null) {
            List<MessageListBean> messageListBeanList = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(strResult);
            JSONArray array = jsonObject.getJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);

                MessageListBean bean = new MessageListBean();
                bean.setContent(object.getString("content"));
                bean.setCreateTime(object.getString("createTime"));
                bean.setId(object.getInt("id"));
                bean.setIsReaded(object.getInt("isReaded"));
                bean.setTypeName(object.getString("typeName"));
                bean.setType(object.getInt("type"));
                messageListBeanList.add(bean);

            }


            return messageListBeanList;


        }
        return null;
    }

    /**
     * 解析新版本的首页数据
     */
    public static NewHomeBean JsonNewHomeData(String strResult) throws JSONException {
        // Reads the four top-level figures from the "data" object, then builds one
        // NewHomeSingleShop per entry of its "shops" array.
        if (strResult != null) {
            NewHomeBean newHomeBean = new NewHomeBean();
            JSONObject Mainobj = new JSONObject(strResult);
            JSONObject dataobj = Mainobj.getJSONObject("data");
            newHomeBean.setPerformance(dataobj.getDouble("performance"));
            newHomeBean.setConsumeCard(dataobj.getDouble("consumeCard"));
            newHomeBean.setVisitor(dataobj.getInt("visitor"));
            newHomeBean.setNewVisitor(dataobj.getInt("newVisitor"));
            JSONArray jsonArray = dataobj.getJSONArray("shops");
            List<NewHomeSingleShop> newHomeSingleShopList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                NewHomeSingleShop newHomeSingleShop = new NewHomeSingleShop();
                JSONObject shopsobj = jsonArray.getJSONObject(i);

                newHomeSingleShop.setPerformance(shopsobj.getDouble("performance"));
                newHomeSingleShop.setName(shopsobj.getString("name"));
                newHomeSingleShop.setConsumeCard(shopsobj.getDouble("consumeCard"));
                newHomeSingleShop.setNewVisitor(shopsobj.getInt("newVisitor"));
                newHomeSingleShop.setVisitor(shopsobj.getInt("visitor"));
                newHomeSingleShop.setShopId(shopsobj.getLong("shopId"));
                newHomeSingleShopList.add(newHomeSingleShop);
            }
            // The list is attached even when "shops" is empty, so the bean then holds an empty
            // list rather than null.
            newHomeBean.setNewHomeSingleShopList(newHomeSingleShopList);
            return newHomeBean;
        }

        return null;
    }


}

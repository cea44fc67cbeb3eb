/*
 * Gates app features on per-user permission flags stored through SPUtils. Each static method reads
 * one string flag with "false" as the fallback and returns whether the feature may be used. A flag
 * counts as denied only when the stored text equals "false" exactly, so any other value grants
 * access, including "true", "FALSE" or an empty string. Most checks also show a toast naming the
 * missing permission when they deny, so a caller can simply return on false; a few stay silent.
 * Nothing is cached here, so each call reads the preference again.
 */
package com.briviren.merchantsmobile.helper;

import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.SPUtils;

public class AuthorityHelper {
    /**
     * Returns false and shows a toast saying the user lacks the completion quality-check
     * permission when the "authQC" flag is "false". Every other toast-showing check below follows
     * the same shape with its own key and message.
     */
    public static boolean authQC() {
        // With the literal on the left of equals, a null from the lookup returns true instead of
        // throwing NullPointerException.
        if ("false".equals(SPUtils.getStringFromSP("authQC", "false"))) {
            Prompt.showToast("对不起，您没有完工质检的权限！");
            return false;
        } else return true;
    }

    public static boolean authMarketingClaim() {
        if ("false".equals(SPUtils.getStringFromSP("authMarketingClaim", "false"))) {
            Prompt.showToast("对不起，您没有营销确认的权限！");
            return false;
        } else return true;
    }

    public static boolean authKey() {
        if ("false".equals(SPUtils.getStringFromSP("authKey", "false"))) {
            Prompt.showToast("对不起，您没有拿钥匙提车的权限！");
            return false;
        } else return true;
    }

    public static boolean authAppraise() {
        if ("false".equals(SPUtils.getStringFromSP("authAppraise", "false"))) {
            Prompt.showToast("对不起，您没有查看客户评价的权限！");
            return false;
        } else return true;
    }

    public static boolean authReport() {
        if ("false".equals(SPUtils.getStringFromSP("authReport", "false"))) {
            Prompt.showToast("对不起，您没有报表查询的权限！");
            return false;
        } else return true;
    }

    public static boolean authCustomer() {
        if ("false".equals(SPUtils.getStringFromSP("authCustomer", "false"))) {
            Prompt.showToast("对不起，您没有客户查询的权限！");
            return false;
        } else return true;
    }

    public static boolean authInventory() {
        if ("false".equals(SPUtils.getStringFromSP("authInventory", "false"))) {
            Prompt.showToast("对不起，您没有库存查询的权限！");
            return false;
        } else return true;
    }

    /**
     * Unlike the checks above, this one shows no toast on denial, so the caller decides how to
     * react. authCost, authConsumptionPrice and authKeyCard behave the same way.
     */
    public static boolean authPhone() {
        if ("false".equals(SPUtils.getStringFromSP("authPhone", "false"))) {
            return false;
        } else return true;
    }


    public static boolean authCost() {
        if ("false".equals(SPUtils.getStringFromSP("authCost", "false"))) {
          return false;
        } else return true;
    }

    public static boolean authConsumptionPrice() {
        if ("false".equals(SPUtils.getStringFromSP("authConsumptionPrice", "false"))) {
            return false;
        } else return true;
    }

    public static boolean authCall() {
        if ("false".equals(SPUtils.getStringFromSP("authCall", "false"))) {
            Prompt.showToast("对不起，您没有拨打电话的权限！");
            return false;
        } else return true;
    }

    public static boolean authModifyOrder() {
        if ("false".equals(SPUtils.getStringFromSP("authModifyOrder", "false"))) {
            Prompt.showToast("对不起，您没有加改单的权限！");
            return false;
        } else return true;
    }

    public static boolean authDiscount() {
        if ("false".equals(SPUtils.getStringFromSP("authDiscount", "false"))) {
            Prompt.showToast("对不起，您没有打折的权限！");
            return false;
        } else return true;
    }

    public static boolean authPayOrder() {
        if ("false".equals(SPUtils.getStringFromSP("authPayOrder", "false"))) {
            Prompt.showToast("对不起，您没有买单的权限！");
            return false;
        } else return true;
    }

    public static boolean authQuoteOrder() {
        if ("false".equals(SPUtils.getStringFromSP("authQuoteOrder", "false"))) {
            Prompt.showToast("对不起，您没有报价单权限！");
            return false;
        } else return true;
    }

    public static boolean authKeyCard() {
        if ("false".equals(SPUtils.getStringFromSP("authKeyCard", "false"))) {
          return  false;
        } else return true;
    }

    public static boolean authMall() {
        if ("false".equals(SPUtils.getStringFromSP("authMall", "false"))) {
            Prompt.showToast("对不起，您没有促销商城权限！");
            return false;
        } else return true;
    }

    public static boolean authSalesPromotion() {
        if ("false".equals(SPUtils.getStringFromSP("authSalesPromotion", "false"))) {
            Prompt.showToast("对不起，您没有营销活动权限！");
            return false;
        } else return true;
    }

    public static boolean authOrderCancel() {
        if ("false".equals(SPUtils.getStringFromSP("authOrderCancel", "false"))) {
            Prompt.showToast("对不起，您没有整单取消权限！");
            return false;
        } else return true;
    }

    /**
     * The preference key here is "authorityManager", without the "auth" prefix the method name
     * carries, so the flag must be saved under that exact key.
     */
    public static boolean authAuthorityManager() {
        if ("false".equals(SPUtils.getStringFromSP("authorityManager", "false"))) {
            Prompt.showToast("对不起，您没有权限管理权限！");
            return false;
        } else return true;
    }

    public static boolean authMember() {
        if ("false".equals(SPUtils.getStringFromSP("authMember", "false"))) {
            Prompt.showToast("对不起，您没有会员办卡办套餐权限！");
            return false;
        } else return true;
    }

    public static boolean authOpenOrder() {
        if ("false".equals(SPUtils.getStringFromSP("authOpenOrder", "false"))) {
            Prompt.showToast("对不起，您没有开单权限！");
            return false;
        } else return true;
    }

    public static boolean authStandardPrice() {
        if ("false".equals(SPUtils.getStringFromSP("authStandardPrice", "false"))) {
            Prompt.showToast("对不起，您没有维护标准价目表权限！");
            return false;
        } else return true;
    }

    public static boolean authFinanceReport() {
        if ("false".equals(SPUtils.getStringFromSP("authFinanceReport", "false"))) {
            Prompt.showToast("对不起，您没有手机财务报表权限！");
            return false;
        } else return true;
    }
    public static boolean authShopManager() {
        if ("false".equals(SPUtils.getStringFromSP("authShopManager", "false"))) {
            Prompt.showToast("对不起，您没有店铺信息管理权限！");
            return false;
        } else return true;
    }
    /**
     * A new permission check takes this same form: a new key and message, with "false" kept as
     * both the compared text and the fallback so that a missing flag denies.
     */
    public static boolean authKpiAssign() {
        if ("false".equals(SPUtils.getStringFromSP("authKpiAssign", "false"))) {
            Prompt.showToast("对不起，您没有绩效分配的权限！");
            return false;
        } else return true;
    }

}

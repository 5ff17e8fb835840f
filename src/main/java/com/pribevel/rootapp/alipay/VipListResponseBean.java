/*
 * Holds the pay server's VIP list as Gson fills it: a head with the result code and a list of
 * groups, each holding the purchasable types with number, name and price. A type's price and
 * selected flag can also be changed by the screen.
 */
package com.pribevel.rootapp.alipay;

import java.util.List;

/**
 * 支付服务器返回的VIP列表
 */
public class VipListResponseBean {
    /**
     * Null when the list request failed, since HttpManager then posts an empty instance.
     */
    private HeadBean head;
    private List<VipListBean> data;

    public HeadBean getHead() {
        return head;
    }

    public List<VipListBean> getData() {
        return data;
    }

    public static class HeadBean {
        //"0" 为成功
        private String resultCode;

        public String getResultCode() {
            return resultCode;
        }
    }

    public static class VipListBean {
        private List<VipTypListBean> vipTypList;

        public List<VipTypListBean> getVipTypList() {
            return vipTypList;
        }

        public static class VipTypListBean {
            private int viptypeno;
            private String viptypename;
            private float viptypecurrentprice;
            private boolean selected;

            public int getViptypeno() {
                return viptypeno;
            }

            public String getViptypename() {
                return viptypename;
            }

            public float getViptypecurrentprice() {
                return viptypecurrentprice;
            }

            public void setViptypecurrentprice(float viptypecurrentprice) {
                this.viptypecurrentprice = viptypecurrentprice;
            }

            public boolean isSelected() {
                return selected;
            }

            /**
             * Returns this so a caller can mark a type and keep using it in one expression.
             */
            public VipTypListBean setSelected(boolean selected) {
                this.selected = selected;
                return this;
            }
        }
    }
}

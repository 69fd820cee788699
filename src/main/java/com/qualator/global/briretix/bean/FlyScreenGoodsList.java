/*
 * A response bean with the user's balance and the purchasable fly-screen goods. Each FlyScreen
 * entry holds a goods id, price and stock. FlyScreen's static goods-id constants are resolved from
 * BrireTixConfiguration when the class is first initialized.
 */
package com.qualator.global.briretix.bean;

import com.qualator.global.briretix.tools.BrireTixConfiguration;

import java.util.ArrayList;

public class FlyScreenGoodsList extends BaseBean {

    public static class FlyScreen {
        /**
         * Static but not final, and set once in the static block. Both values reflect
         * isTestServer() at the moment FlyScreen is first used, and a later change to that setting
         * does not update them.
         */
        public static int FLY_SCREEN_TYPE_NORMAL;
        public static int FLY_SCREEN_TYPE_GLOBAL;

        private int goodsId;
        private int price;
        private int stock;

        static {
            FLY_SCREEN_TYPE_NORMAL = BrireTixConfiguration.isTestServer() ? 83 : 153;
            FLY_SCREEN_TYPE_GLOBAL = BrireTixConfiguration.isTestServer() ? 84 : 152;
            if ("id".equalsIgnoreCase(BrireTixConfiguration.getCountry())) {
                FLY_SCREEN_TYPE_NORMAL = BrireTixConfiguration.isTestServer() ? 83 : 153;
                FLY_SCREEN_TYPE_GLOBAL = BrireTixConfiguration.isTestServer() ? 84 : 152;
            }
        }

        public int getGoodsId() {
            return goodsId;
        }

        public int getPrice() {
            return price;
        }

        public int getStock() {
            return stock;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setStock(int stock) {
            this.stock = stock;
        }
    }

    public long balance;

    public ArrayList<FlyScreen> flyScreenList;

    /**
     * Always returns null, and setDataKey ignores its argument. This repeats BaseBean's behaviour.
     */
    @Override
    public String getDataKey() {
        return null;
    }

    @Override
    public void setDataKey(String key) {

    }

}

/*
 * Couples an int id and a goods name with a chooseState flag, which starts false.
 */
package com.priberio.core.http.HttpClass;

import java.io.Serializable;

public class ShopGoodsType implements Serializable {
    public int id;
    public String goodsName;
    public boolean chooseState;
}

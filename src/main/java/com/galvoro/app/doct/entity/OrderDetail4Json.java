/*
 * Response carrying one OrderDetail; the two-argument constructor sets the inherited success and
 * msg directly.
 */
package com.galvoro.app.doct.entity;

public class OrderDetail4Json extends BaseBeanMy {
    /**
     * 专网服务订单详细
     */
    public OrderDetail data;

    public OrderDetail4Json(boolean isSuccess, String msg) {
        success = isSuccess;
        this.msg = msg;
    }

    public OrderDetail4Json() {

    }
}

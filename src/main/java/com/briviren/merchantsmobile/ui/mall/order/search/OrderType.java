/*
 * Selects purchase or refund handling. It is passed between screens as an intent extra.
 */
package com.briviren.merchantsmobile.ui.mall.order.search;

import java.io.Serializable;

public enum OrderType implements Serializable {
  PURCHASE, REFUND
}

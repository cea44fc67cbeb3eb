/*
 * Holds invoice choices: the type, header, content and whether an invoice is wanted.
 */
package com.briviren.merchantsmobile.bean.mall;

public class InvoiceInfoBean {
    public int invoiceType;
    public String invoiceHead;
    public String invoiceContent;
    public boolean isInvoice;
}

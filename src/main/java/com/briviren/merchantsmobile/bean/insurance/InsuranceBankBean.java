/*
 * Describes one bank account record through public fields; implementing Serializable lets
 * instances go through Java serialization.
 */
package com.briviren.merchantsmobile.bean.insurance;

import java.io.Serializable;

public class InsuranceBankBean implements Serializable{

    public String bankId;
    public String bankName;
    public String bankNumber;
    public String accountName;
    public String fid;
    public String phone;
    public String logo_url;
    public boolean existWithDrawalsRecord;
}

/*
 * Group receives a chosen grouping label; Sub declares nothing.
 */
package com.briviren.merchantsmobile.ui.report.inventory;

interface InventoryReportView {
  interface Group {
    void groupBy(String groupBy);
  }

  interface Sub {
  }
}

/*
 * Holds the single title view of a section header row and sets its text through setData.
 */
package com.briviren.merchantsmobile.ui.common.viewholder;

import android.view.View;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;

public class CSTitleViewHolder {

  private TextView tvTitle;

  public CSTitleViewHolder(View view){
    tvTitle = (TextView) view.findViewById(R.id.tvTitle);
  }

  public void setData(String title){
    tvTitle.setText(title);
  }
}

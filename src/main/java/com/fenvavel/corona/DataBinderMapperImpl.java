/*
 * Answers data-binding lookups without mapping any layouts of its own: a() returns new instances
 * of three library mappers, and b and c return null. They throw instead only when emptyIdMap maps
 * the layout id above 0 and the view lacks a tag.
 */
package com.fenvavel.corona;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import p.k.b;
import p.k.c;

public class DataBinderMapperImpl extends b {

  /**
   * SparseIntArray.get returns 0 for a missing key, so while this map holds no entries, the tag
   * checks in b and c are skipped.
   */
  public static final SparseIntArray emptyIdMap = new SparseIntArray(0);

  @Override
  public List<b> a() {
    List<b> result = new ArrayList<>(3);
      result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
      result.add(new com.github.gcacace.signaturepad.DataBinderMapperImpl());
      result.add(new com.rajat.pdfviewer.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding b(c bindingComponent,
      View view, int layoutId) {
    if(emptyIdMap.get(layoutId) > 0) {
      if(view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding c(c bindingComponent,
      View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read.
    if (views == null || views.length == 0) {
      return null;
    }
    if(emptyIdMap.get(layoutId) > 0) {
      if(views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}

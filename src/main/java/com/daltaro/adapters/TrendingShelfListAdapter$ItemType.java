/*
 * Source-only annotation that limits an int to ITEM_BASIC or ITEM_SEEALL for lint checks.
 */
package com.daltaro.adapters;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention (RetentionPolicy.SOURCE)
@IntDef({TrendingShelfListAdapter.ITEM_BASIC, TrendingShelfListAdapter.ITEM_SEEALL})
public @interface TrendingShelfListAdapter$ItemType{}

/*
 * Outcomes an ad break reports to its owner: load, completion, error, timeout.
 */
package com.daltaro.ads;

public interface AdListener
{
   public void onLoad();
   public void onCompletion();
   public void onError();
   public void onTimeout();
}

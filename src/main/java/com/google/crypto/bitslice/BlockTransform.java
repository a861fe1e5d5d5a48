package com.google.crypto.bitslice;

/** One stage of the bitsliced circuit; it works on its BitsliceState, not on the byte arrays. */
interface BlockTransform {
  void transform(byte[] in, byte[] out);
}

/*
 * Checks that four BlockTransform stages built on one BitsliceState act only on that state. The
 * byte arrays they are given stay as they were, passing nulls changes nothing, and the four stages
 * in order end elsewhere than SboxRound alone.
 */
package com.google.crypto.bitslice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Random;
import org.junit.Test;

public class BlockTransformTest {

  /**
   * Gives each declared field the next long from a Random with this seed, so equal seeds give
   * field-for-field equal states.
   */
  private static BitsliceState seeded(long seed) throws Exception {
    BitsliceState state = new BitsliceState();
    Random random = new Random(seed);
    for (Field f : BitsliceState.class.getDeclaredFields()) {
      f.setLong(state, random.nextLong());
    }
    return state;
  }

  /**
   * Snapshots the fields in getDeclaredFields order, so two snapshots compare position by
   * position.
   */
  private static long[] words(BitsliceState state) throws Exception {
    Field[] fields = BitsliceState.class.getDeclaredFields();
    long[] words = new long[fields.length];
    for (int i = 0; i < fields.length; i++) {
      words[i] = fields[i].getLong(state);
    }
    return words;
  }

  @Test
  public void stagesOnOneStateSeeEachOthersWritesAndLeaveTheBytesAlone() throws Exception {
    BitsliceState shared = seeded(7);
    byte[] in = {1, 2, 3};
    byte[] out = new byte[3];
    new SboxKernel(shared).transform(in, out);
    new BitsliceRound2(shared).transform(in, out);
    new BitsliceRound3(shared).transform(null, null);
    new SboxRound(shared).transform(null, null);
    assertArrayEquals(new byte[] {1, 2, 3}, in);
    assertArrayEquals(new byte[3], out);

    // Same seed and same stage order, but arrays for every stage: equal words show that the nulls
    // did not change what the stages wrote.
    BitsliceState again = seeded(7);
    BlockTransform[] stages = {new SboxKernel(again), new BitsliceRound2(again),
        new BitsliceRound3(again), new SboxRound(again)};
    for (BlockTransform stage : stages) {
      stage.transform(in, out);
    }
    assertArrayEquals(words(shared), words(again));

    BitsliceState alone = seeded(7);
    new SboxRound(alone).transform(in, out);
    // If the first three stages had left no mark, SboxRound alone would have ended where all four
    // did.
    assertFalse(Arrays.equals(words(alone), words(shared)));
  }
}

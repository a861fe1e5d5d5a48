/*
 * SequencePreviewView built from a context and a Sequence; its empty setupContent override adds
 * nothing of its own.
 */
package com.daltaro.view;

import android.annotation.SuppressLint;
import android.content.Context;

import com.daltaro.model.Sequence;

@SuppressLint("ViewConstructor")
public class SequenceCardView extends SequencePreviewView
{
    public SequenceCardView(final Context context, final Sequence sequence)
    {
        super(context, sequence);
    }

    @Override
    public void setupContent()
    {

    }

}

/*
 * Lists the vote types from the model's init data as BallisticsRenderer views and keeps a tally
 * per vote type inside the current Sequence's SequenceCounts. setSequence must run before
 * addVoteCount or getVoteCount, because both read the sequence's counts; it also creates an empty
 * SequenceCounts when the sequence has none. Each tally change calls notifyDataSetChanged, so
 * cells rebind and read their count back through getVoteCount.
 */
package com.daltaro.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.VictoriousApp;
import com.daltaro.Toolkit;
import com.daltaro.model.Model;
import com.daltaro.model.Sequence;
import com.daltaro.model.SequenceCounts;
import com.daltaro.model.VoteType;
import com.daltaro.model.VoteTypeCount;
import com.sileria.android.adapter.AbstractListAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class BallisticsAdapter extends AbstractListAdapter<VoteType> {

    /**
     * Ring colours for the cooldown progress: opaque white for the finished arc, and white at
     * alpha 127 of 255 (about half transparent) for the unfinished arc.
     */
    static final int FINISHED_COLOR = Color.argb(255, 255, 255, 255);
    static final int UNFINISHED_COLOR = Color.argb(127, 255, 255, 255);
    public static final int ICON_SIZE = (int) VictoriousApp.getAppResources().getDimension(R.dimen.ballistics_icon);

    /**
     * Constructor.
     *
     * @param context context
     */
    public BallisticsAdapter(final Context context) {
        super(context, Model.getInstance().getInitData().getVoteTypes());
        initializeSequence();
    }

    private Sequence         mSequence;
    private Set<String>      mPurchaseSet = Toolkit.getInstance().getSettings().getPurchases();

	private void initializeSequence(){
		if(mSequence != null){
			if(mSequence.getSequenceCounts() == null){
				mSequence.setSequenceCounts(new SequenceCounts());
			}
		}
	}

	/**
	 * Increments the entry whose id equals voteType, or appends a new entry with one count when
	 * none matches; a null or empty id changes nothing. On first use the list is created and
	 * stored back into the counts, so later calls find it.
	 */
	public void addVoteCount(String voteType){
		if(!AppUtil.isEmpty(voteType)){
			Boolean found = false;
			List<VoteTypeCount> votes = mSequence.getSequenceCounts().getVotetypes();
			if(votes==null)
			{	votes = new ArrayList<VoteTypeCount>();
			    mSequence.getSequenceCounts().setVotetypes(votes);
			}
			for(VoteTypeCount vtc:votes)
			{	if(voteType.equals(vtc.getId()))
				{
					vtc.addCount();
					found = true;
					break;
				}
			}
			
			if(!found)
			{
				VoteTypeCount vtc = new VoteTypeCount();
				vtc.setId(voteType);
				vtc.addCount();
				votes.add(vtc);
			}

			notifyDataSetChanged();
		}
	}
    
    /**
     * Reuses the recycled view when one is given, which relies on every row view being a
     * BallisticsRenderer.
     */
    @Override
    public View getView(int pos, final View cv, final ViewGroup parent) {

        BallisticsRenderer v;
        if (cv == null) {
            v = new BallisticsRenderer(this);
        } else {
            v = (BallisticsRenderer) cv;
        }

        VoteType voteType = get(pos);
        v.setVoteType(voteType);
        return v;
    }
    
    /**
     * Linear search by id; returns 0 for an empty id, an empty or null list, or an id with no
     * entry.
     */
    public long getVoteCount(String voteType){
        List<VoteTypeCount> votes = mSequence.getSequenceCounts().getVotetypes();
        if(AppUtil.isEmpty(voteType) || AppUtil.isEmpty(votes)) return 0;
        for(VoteTypeCount vtc:votes)
        {	if(voteType.equals(vtc.getId()))
        	{
        		return vtc.getCount();
        	}
        }
    	return 0;
    }
    
    public void setSequence(Sequence currentSequence){
        mSequence = currentSequence;
        initializeSequence();
        notifyDataSetChanged();
       
    }

}

/*
 * ArrayAdapter that turns DiffItem values into stadiff_com_listitem rows, setting each row's title
 * and amount text.
 */
package com.torrivio.monas.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torrivio.monas.R;

import java.util.ArrayList;

/**
 * Shows title and amount for each DiffItem. Every element of items must be a DiffItem, or
 * getView throws ClassCastException.
 */
public final class DiffListAdapter extends ArrayAdapter
{
    private Context myContext;
    private ArrayList items;
 
    public DiffListAdapter(Context myContext, ArrayList items)
    {
        super(myContext, R.layout.stadiff_com_listitem, items);
        this.myContext = myContext;
        this.items = items;
    }
 
    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater vi = (LayoutInflater)myContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call and convertView is never reused, so no holder
        // caching is needed.
        View v=vi.inflate(R.layout.stadiff_com_listitem, parent, false);
          
            TextView tvTitle = (TextView)v.findViewById(R.id.tvTitle);
            TextView tvFund = (TextView)v.findViewById(R.id.tvFund);
                // Reads from the list reference passed to the constructor, the same list the base
                // adapter was given.
                tvTitle.setText(((DiffItem) items.get(position)).getTitle());
                tvFund.setText(((DiffItem) items.get(position)).getAmount());
         
        return v;
    }
}

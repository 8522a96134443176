/*
 * Feeds a ListView from a list of CharactorBossBaby entries. Each row comes from one layout, with
 * the entry's name in a text view and its drawable resource in an image view.
 */
package com.lorvetor.boss_baby;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class AdapterBossBaby extends BaseAdapter {
    ArrayList<CharactorBossBaby> characterList;
    /**
     * Because this field is static, each new adapter replaces the inflater for every instance with
     * one from the latest constructor's context.
     */
    private static LayoutInflater inflater;
    Context context;

    public AdapterBossBaby(Context c, ArrayList<CharactorBossBaby> arrayList) {
        characterList = arrayList;
        context = c;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return characterList.size();
    }

    /**
     * Returns the position itself, boxed as an Integer, not the list entry. getItemId likewise
     * returns the position.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row on every call, with no parent, whatever convertView is passed in.
        convertView = inflater.inflate(R.layout.item_character_boss_baby, null);
        Holder holder = new Holder();
        holder.tv = convertView.findViewById(R.id.text_row);
        holder.img = convertView.findViewById(R.id.img_row);
        convertView.setTag(holder);
        holder.tv.setText(characterList.get(position).getName());
        holder.img.setImageResource(characterList.get(position).getImgId());
        return convertView;

    }


    public class Holder {
        TextView tv;
        ImageView img;
    }

}

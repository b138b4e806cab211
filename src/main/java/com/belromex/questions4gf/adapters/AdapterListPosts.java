/*
 * Supplies the rows of a list view of posts. Each post is a map from column names, keyed by the
 * constants in Variables, to string values. The adapter keeps a reference to the caller's list,
 * not a copy, so the count and the rows follow that list. getView fills a new or recycled row with
 * the post's name, its 1-based number and its language.
 */
package com.belromex.questions4gf.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belromex.questions4gf.R;
import com.belromex.questions4gf.database.Variables;

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterListPosts extends BaseAdapter{

	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	private String id;
	private String name;
	private String language;
	private String favorite;
	private String share;
    Context context;
    
	public AdapterListPosts(Activity a, ArrayList<HashMap<String, String>> d) {
		activity = a;
		data = d;
		context = a;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		HashMap<String, String> post;
		// A new row is inflated only when there is no recycled view to reuse. attachToRoot is
		// false because the list view attaches the row itself.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi = inflater.inflate(R.layout.list_posts_row, parent, false);
		}
		
		TextView poName = (TextView) vi.findViewById(R.id.tv_one_post_name);
		TextView poDescription = (TextView) vi.findViewById(R.id.tv_one_post_description);
		TextView poNumber = (TextView) vi.findViewById(R.id.tv_one_post_number);
		
		post = data.get(position);
		
		name = post.get(Variables.POST_NAME);
		id = post.get(Variables.POST_ID);
		language = post.get(Variables.POST_LANGUAGE);
		favorite = post.get(Variables.POST_FAVORITE);
		share = post.get(Variables.POST_SHARE);
        
        
        // The favorite flag is compared as the string "1": favorites get white name text and all
        // others black. Both branches set a color, so a recycled row never keeps the previous
        // post's color.
        if(favorite.equals("1")){
        	poName.setTextColor(Color.parseColor("#ffffff"));
        	
        }else{
        	poName.setTextColor(Color.parseColor("#000000"));
        }
        
        // Position is zero-based, so the shown number is position plus one, padded to two digits
        // below 10. Position 0 shows 01, position 9 shows 10 and position 99 shows 100.
        int number = position +1;
        if (number<10){
        	poNumber.setText("0"+number);
        }else{
        	poNumber.setText(number+"");
        }
        
        poName.setText(name);
        
        // A post without a language hides the description line; a recycled row shows it again.
        if (language == null)
        	poDescription.setVisibility(View.GONE);
        else {
        	poDescription.setVisibility(View.VISIBLE);
        	poDescription.setText(language);
        }
        
		return vi;
	}

}

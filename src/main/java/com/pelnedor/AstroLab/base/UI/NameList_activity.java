/*
 * Shows a list of chart names, either every stored name or a search result passed in by the
 * caller, and hands the chosen name back to the calling activity as the result intent's action. In
 * "full" mode an extra "New chart" row sits at position 0, so list positions are one ahead of
 * NameList indices. Tapping a name opens a dialog to select, modify or delete it; a long press
 * selects at once. The editor is started with GET_CODE, and onActivityResult reloads the names
 * when it returns. The static fields NameList, FM, ListType and mYear are shared with the static
 * adapter, which draws each row from them.
 */
package com.pelnedor.AstroLab.base.UI;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnedor.AstroLab.base.R;
import com.pelnedor.AstroLab.base.Services.cFileManager;

import java.util.Calendar;

public class NameList_activity extends ListActivity {	
	/**
	 * Static so the static adapter can read it. It is replaced on every reload, and the adapter is
	 * then reset so the rows are redrawn from the new array.
	 */
	private static String[] NameList;
	private static cFileManager FM;
	private EfficientAdapter adapter;
	private String SelectedName;
	/**
	 * Read from the "ListType" extra. "search" takes names from the "List" extra; any other value
	 * loads them from FM, and only "full" adds the "New chart" row.
	 */
	private static String ListType;
	
	/**
	 * These must match the order of entries in R.array.chart_action, because the dialog's onClick
	 * switches on the tapped item index.
	 */
	private static final int SELECT = 0;
	private static final int MODIFY = 1;
	private static final int DELETE = 2;
	
	private static final int DIALOG_LIST = 1;
	
    private ProgressDialog progressDialog;
    
    private static final int GET_CODE = 1;
    /**
     * The current year; a row's age is this minus the entry's year.
     */
    private static int mYear;
	    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Both new-chart and modify launch the editor with this code. The names are reloaded
		// whatever the resultCode, and the adapter is set again to redraw the rows.
		if (requestCode == GET_CODE) {
	        if (progressDialog != null)
	        	progressDialog.dismiss();			
			FM = new cFileManager(getApplicationContext());
			NameList = FM.GetNameList();
			setListAdapter(adapter);
	    }
	}
	
    /**
     * showDialog reuses the dialog built once by onCreateDialog, so the title is reset here on
     * every show to the name picked most recently.
     */
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        switch (id) {
        case DIALOG_LIST:
        	dialog.setTitle(SelectedName);
        	break;
        }
    }
	
    @Override
	protected Dialog onCreateDialog(int id) {
    	Dialog dialog = null;
    	
        switch (id) {
        case DIALOG_LIST:

    		dialog = new AlertDialog.Builder(NameList_activity.this)				
    		.setTitle(SelectedName)
    		.setItems(R.array.chart_action, new DialogInterface.OnClickListener() {
    			// Reads SelectedName when the item is clicked, not when the dialog was built, so
    			// it acts on the current pick.
    			public void onClick(DialogInterface dialog, int which) {
    				switch (which) {
    				
    				case SELECT:
    					// The chosen name is returned as the intent action.
    					setResult(RESULT_OK, (new Intent()).setAction(SelectedName));				
    					finish();
    					break;
    					
    				case MODIFY:
        				Intent i = new Intent(NameList_activity.this, EditName_activity.class);
        				i.putExtra("name", SelectedName);
        				startActivityForResult(i, GET_CODE); 
    					break;
    					
    				case DELETE:
    					// A failed delete is only logged; the list is still reloaded and redrawn.
    					if (!FM.DeleteName(SelectedName))
    						Log.w("file system error", "cannor delete name " + SelectedName);

    					NameList = FM.GetNameList();
    					setListAdapter(adapter);
    					break;
    				}
    			}
    		})
    		.create();
    	    break;

    	}
    	return dialog;
    }
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        FM = new cFileManager(getApplicationContext());

        ListType = getIntent().getStringExtra("ListType");


        // The "ListType" extra must be present, since compareTo is called on it directly.
        if (ListType.compareTo("search") == 0) {

        	NameList = getIntent().getStringArrayExtra("List");
        	// An empty search result still shows the list, with a no-result title.
        	if(NameList.length == 0) {
        		setTitle(R.string.search_no_result);
        	} else {
        		setTitle(R.string.search_result_title);
        	}
        } else {
        	NameList = FM.GetNameList();
        }
        
        adapter = new EfficientAdapter(this);
        setListAdapter(adapter);
        
        // get current year
        Calendar mCal = Calendar.getInstance();
        mYear = mCal.get(Calendar.YEAR);
        
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        		if (ListType.compareTo("full") == 0) {
	        		switch (position) {
	        		
	        		// In "full" mode row 0 has no name; it opens the editor with an empty name.
	        		case 0:
	        			// Open the editor for a new chart and display a progress dialog; onActivityResult
	        			// dismisses it when the editor returns.
	        	        progressDialog = ProgressDialog.show(NameList_activity.this, "", 
				 	                "Retreiving current location. Please wait...", true);
	        	        
	    				Intent i = new Intent(NameList_activity.this, EditName_activity.class);
	    				i.putExtra("name", "");
	    				startActivityForResult(i, GET_CODE); 	        					
	        			break;
	        		default:
	        			// Shifts past the "New chart" row: position 3 maps to NameList[2].
	        			SelectedName = NameList[position-1];
	        			showDialog(DIALOG_LIST);
	        			break;
	        		}
        		} else {
        			// Without the extra row, positions map straight to indices.
        			SelectedName = NameList[position];
        			showDialog(DIALOG_LIST);
        		}
        		
        	}
        });
        
        getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
        	public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
        		
        		// In "full" mode row 0 is the "New chart" entry, which has no name to pick: the press
        		// is left unhandled, as a tap.
        		if (position == 0 && ListType.compareTo("full") == 0)
        			return false;
        		if (ListType.compareTo("full") != 0) {
        			SelectedName = NameList[position];
        		} else {
        			SelectedName = NameList[position-1];        		
        		}
        		
        		// Gives the same result as SELECT in the dialog, without showing the dialog.
        		setResult(RESULT_OK, (new Intent()).setAction(SelectedName));				
				finish();
        		return true;
        		}
        	});

    }
    
	/**
	 * Static, so it reads the activity's static fields rather than instance state; every icon is
	 * decoded once in the constructor and reused for all rows.
	 */
	private static class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		private Bitmap mIconUnknown;
		private Bitmap mIconGrandpa;
		private Bitmap mIconGrandma;
		private Bitmap mIconMan;
		private Bitmap mIconWoman;
		private Bitmap mIconBoy;
		private Bitmap mIconGirl;
		private Bitmap mIconBaby;

		public EfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);

			mIconUnknown = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.icon_unknown);
			
			mIconGrandpa = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.icon_grandpa);
			mIconGrandma = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.icon_grandma);
			mIconMan = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.icon_man);
			mIconWoman = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.icon_woman);
			mIconBoy = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.icon_boy);
			mIconGirl = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.icon_girl);
			mIconBaby = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.icon_baby);
		}

		public int getCount() {
			// In "full" mode it counts one extra for the "New chart" row, e.g. 4 names give 5
			// rows.
			if(ListType.compareTo("full") == 0) {
				return NameList.length + 1;
			} else {
				return NameList.length;
			}
		}

		public Object getItem(int position) {
			// Returns the position itself, not the name.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates a new row only when none is recycled, keeping the child view lookups in a
			// ViewHolder tag so reused rows skip findViewById.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.input_name_list, null);

				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.text);
				holder.icon = (ImageView) convertView.findViewById(R.id.icon);

				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();
			}

			if (ListType.compareTo("full") == 0) {
		        if (position == 0) {
                    holder.text.setText(R.string.New_chart);
                    holder.icon.setImageBitmap(mIconUnknown);
		        	
		        } else {		        	
		        	holder.text.setText(NameList[position-1]);
		        	
		    		cFileManager.NameEntry NE = FM.GetNameEntry(NameList[position-1]);
		    		// The icon is picked by later checks overriding earlier ones. It starts from
		    		// gender: isGender false gives female icons. Then age under 15 gives a child
		    		// and over 70 an elder, and age under 2 gives the baby last. For example, age
		    		// 1 for a female goes woman, then girl, then baby; age 80 for a male goes man,
		    		// then grandpa.
		    		int age = mYear - NE.getYear();
		    		
		    		if(!NE.isGender()) {
			        	holder.icon.setImageBitmap(mIconWoman);
			    		if (age < 15) holder.icon.setImageBitmap(mIconGirl);
			    		if(age > 70) holder.icon.setImageBitmap(mIconGrandma);		        			
		    		} else {
			        	holder.icon.setImageBitmap(mIconMan);	
			    		if (age < 15) holder.icon.setImageBitmap(mIconBoy);
			    		if(age > 70) holder.icon.setImageBitmap(mIconGrandpa);
		    		}
		    		if (age < 2) holder.icon.setImageBitmap(mIconBaby);	
		        }
			} else {
			     holder.text.setText(NameList[position]);
	 		    // Same mapping as the "full" branch, but without the one-row offset.
	 		    cFileManager.NameEntry NE = FM.GetNameEntry(NameList[position]);
	 		    int age = mYear - NE.getYear();
	 		    
	 		    if(!NE.isGender()) {
		        	holder.icon.setImageBitmap(mIconWoman);
		    		if (age < 15) holder.icon.setImageBitmap(mIconGirl);
		    		if(age > 70) holder.icon.setImageBitmap(mIconGrandma);		        			
	 		    } else {
		        	holder.icon.setImageBitmap(mIconMan);
		    		if (age < 15) holder.icon.setImageBitmap(mIconBoy);
		    		if(age > 70) holder.icon.setImageBitmap(mIconGrandpa);	            	
	 		    }
	    		if (age < 2) holder.icon.setImageBitmap(mIconBaby);	
			}
			return convertView;
		}

		/**
		 * Holds a row's text and icon views, stored as the row's tag.
		 */
		static class ViewHolder {
			TextView text;
			ImageView icon;		    
		}
	}
}

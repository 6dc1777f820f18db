/*
 * Searches news titles in Bmob and lists up to 25 matches, newest first, leaving out items whose
 * newsType is "6". One button does two jobs: the text watcher sets its label from whether the
 * field is empty, and a click either searches or closes the screen depending on that label.
 * Clearing the field also empties the results. The adapter is created lazily by whichever path
 * needs it first.
 */
package com.pellezo.yiku.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.pellezo.yiku.R;
import com.pellezo.yiku.bean.News;
import com.pellezo.yiku.ui.adapter.SearchNewsAdapter;
import com.pellezo.yiku.wight.SearchEditText;

import java.util.ArrayList;
import java.util.List;

/**搜索页
 */
public class SearchNewsActivity extends Activity{
	private SearchEditText searchEditText;
	private TextView search_brn;
	private ListView xListView;
	private SearchNewsAdapter searchNewsAdapter;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchnews);
		initViews();
		setListener();
	}

	private void initViews() {
		searchEditText=(SearchEditText) findViewById(R.id.searchEditText);
		searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		
		search_brn=(TextView) findViewById(R.id.search_brn);
		xListView=(ListView) findViewById(R.id.xListView);
		
	}

	private void setListener() {
		searchEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// Non-empty text sets the label that makes the button search. Empty text sets the
				// label that makes it close, and clears results, creating the adapter if needed so
				// refresh has a target.
				if (s.length()>0) {
					search_brn.setText("搜索");
				}else {
					search_brn.setText("取消");
					if (searchNewsAdapter==null) {
						searchNewsAdapter=new SearchNewsAdapter(SearchNewsActivity.this);
						xListView.setAdapter(searchNewsAdapter);
					}
					List<News> datas = new ArrayList<>();
					searchNewsAdapter.refresh(datas);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {  
            @Override  
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {  
                // Handles both the keyboard search action and a hardware Enter. A blank or
                // whitespace-only query is ignored, but the event is still consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH  
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {  
                	if (searchEditText.getText().toString().trim().length()>0) {
						onSearch();
					}
                    return true;  
                }  
                return false;  
            }  
        });
		
		
		search_brn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The choice follows the label set in onTextChanged, so the button searches only
				// while the field has text.
				if (search_brn.getText().toString().equals("搜索")) {
					onSearch();
				}else {
					finish();
				}
			}
		});
	}
	
	private void onSearch() {
		BmobQuery<News> bmobQuery=new BmobQuery<News>();
		// The field text is used as typed, untrimmed, for the title match.
		bmobQuery.addWhereMatches("title", searchEditText.getText().toString());
		bmobQuery.addWhereNotEqualTo("newsType", "6");
		bmobQuery.order("-createdAt");
		bmobQuery.setLimit(25);
		bmobQuery.findObjects(this, new FindListener<News>() {
			@Override
			public void onSuccess(List<News> datas) {
				if (searchNewsAdapter==null) {
					searchNewsAdapter=new SearchNewsAdapter(SearchNewsActivity.this);
					xListView.setAdapter(searchNewsAdapter);
				}
				// refresh replaces the previous results, so an empty result shows an empty list.
				searchNewsAdapter.refresh(datas);
			}
			
			@Override
			public void onError(int code, String msg) {
				Toast.makeText(SearchNewsActivity.this, "搜索失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
}

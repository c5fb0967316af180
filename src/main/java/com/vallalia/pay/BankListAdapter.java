/*
 * Groups a bank list into titled sections for an indexed list with pinned headers. setData
 * rebuilds data as an ordered list of (title, banks) pairs: banks whose ids match the stored
 * history, then popular banks, then one section per first letter in key order. Every
 * position-based method walks these pairs and sums their sizes to map a flat list position to a
 * section and an item, so data must not change between those calls. A bank can sit in several
 * sections and then fills one row in each.
 */
package com.vallalia.pay;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.preference.driver.R;
import com.vallalia.QunarApp;
import com.vallalia.model.BankHistory;
import com.vallalia.model.response.pay.TTSBankListResult;
import com.vallalia.utils.QArrays;
import com.vallalia.utils.suggestion.AmazingAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import qunar.legoOld.utils.Pair;

public class BankListAdapter extends AmazingAdapter<TTSBankListResult.BankInfo> {

	private final LayoutInflater inflater = LayoutInflater.from(QunarApp.getContext());

	private final List<Pair<String, List<TTSBankListResult.BankInfo>>> data = new ArrayList<Pair<String, List<TTSBankListResult.BankInfo>>>();
	
	public BankListAdapter() {
		super();
	}

	/**
	 * With null input the sections are cleared, but no change notification is sent.
	 */
	public void setData(final List<TTSBankListResult.BankInfo> lists) {
		this.data.clear();
		if(lists != null) {
		    //解析历史纪录
		    final List<TTSBankListResult.BankInfo> historyList = BankHistory.getInstance().getBanks();
            if (!QArrays.isEmpty(historyList)) {
                List<TTSBankListResult.BankInfo> mBanks = null;
                // History order is kept: for each stored bank, the first bank in lists with an
                // equal non-null bankId is added, so a bank stored twice in history appears twice.
                for (final TTSBankListResult.BankInfo bank : historyList) {
                    for (final TTSBankListResult.BankInfo info : lists) {
                        if (bank.bankId != null && bank.bankId.equals(info.bankId)) {
                            if (mBanks == null) {
                                mBanks = new ArrayList<TTSBankListResult.BankInfo>();
                            }
                            mBanks.add(info);
                            break;
                        }
                    }
                }
                if (!QArrays.isEmpty(mBanks)) {
                    data.add(new Pair<String, List<TTSBankListResult.BankInfo>>("历史", mBanks));
                }
            }
		    
		    //判断热门
			final List<TTSBankListResult.BankInfo> popList = new ArrayList<TTSBankListResult.BankInfo>();
			//按首字母排序的分组
			final TreeMap<String, List<TTSBankListResult.BankInfo>> trie=new TreeMap<String, List<TTSBankListResult.BankInfo>>();
			//按首字母分组,并且找出热门
			for (int i = 0; i < lists.size(); i++) {
				final TTSBankListResult.BankInfo brandFirstLetterCity = lists.get(i);
				if (brandFirstLetterCity != null) {
					// A popular bank is also grouped under its letter below, so it shows in both
					// sections.
					if (brandFirstLetterCity.isPopular) {
						popList.add(brandFirstLetterCity);
					}
					//计算首字母
					String sortLetter = "其它";
					// The key is the first character, uppercased in the US locale, of the first of
					// pinyin1, pinyin2 and pinyin3 that is not blank, so "zhaoshang" gives "Z". A
					// leading space stays in the key, since only the emptiness test trims. A null
					// mapping or a null pinyin field throws here and leaves "其它", even when a
					// later field has text.
					try {
						if (TextUtils.isEmpty(brandFirstLetterCity.suggestionMapping.pinyin1.trim())) {
							if (TextUtils.isEmpty(brandFirstLetterCity.suggestionMapping.pinyin2.trim())) {
								if (TextUtils.isEmpty(brandFirstLetterCity.suggestionMapping.pinyin3.trim())) {
									sortLetter = "其它";
								} else {
									sortLetter = String.valueOf(brandFirstLetterCity.suggestionMapping.pinyin3.toUpperCase(Locale.US).charAt(0));
								}
							} else {
								sortLetter = String.valueOf(brandFirstLetterCity.suggestionMapping.pinyin2.toUpperCase(Locale.US).charAt(0));
							}
						} else {
							sortLetter = String.valueOf(brandFirstLetterCity.suggestionMapping.pinyin1.toUpperCase(Locale.US).charAt(0));
						}
					} catch (Exception e) {
						
					}
					// TreeMap orders keys by UTF-16 code units, so digit keys come before "A" to
					// "Z", and "其它", whose first character lies above 'Z', sorts after every
					// letter.
					List<TTSBankListResult.BankInfo> letterList = trie.get(sortLetter);
					if (letterList == null) {   
						letterList = new ArrayList<TTSBankListResult.BankInfo>();
						trie.put(sortLetter, letterList);
					}
					letterList.add(brandFirstLetterCity);
				}
			}
			//填充有效数据
			if (popList.size() != 0) {
				// Popular comes after history and before every letter section.
				this.data.add(new Pair<String, List<TTSBankListResult.BankInfo>>("热门", popList));
			}
			//按首字母顺序添加分组
			for (final Map.Entry<String, List<TTSBankListResult.BankInfo>> entry : trie.entrySet()) {
				this.data.add(new Pair<String, List<TTSBankListResult.BankInfo>>(String.valueOf(entry.getKey()), entry.getValue()));
			}
			
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
	    int count = 0;
		for(int i = 0; i < data.size(); i++) {
			// The total counts rows, not distinct banks: a bank listed under history, popular and
			// its letter counts three times.
			count += data.get(i).second.size();
		}
		return count;
	}

	@Override
	public TTSBankListResult.BankInfo getItem(final int position) {
        // Example: with sections of sizes 2, 3 and 4, position 4 falls in the second (2 ≤ 4 < 5)
        // and returns its item at index 2; position 9 or more returns null.
        int init = 0;
        for (int i = 0; i < data.size(); i++) {
            if (position >= init && position < init + data.get(i).second.size()) {
                return data.get(i).second.get(position - init);
            }
            init = init + data.get(i).second.size();
        }
        return null;
    }

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	protected void bindSectionHeader(final View view, final int position,
			final boolean displaySectionHeader) {
		if (displaySectionHeader) {
		    view.findViewById(R.id.llHeader).setVisibility(View.VISIBLE);
			final TextView lSectionHeader = (TextView) view.findViewById(R.id.header);
			// "热门" and "历史" get longer labels, and a "~" title is shown as "其它"; any other title,
			// the letters included, is shown as stored.
			String title = getSections()[getSectionForPosition(position)];
			if("热门".equals(title)) {
			    lSectionHeader.setText("热门银行");
			} else if("历史".equals(title)) {
                lSectionHeader.setText("历史银行");
            } else if (String.valueOf('~').equals(title)) {
                lSectionHeader.setText("其它");
            } else {
				lSectionHeader.setText(title);
			}
		} else {
		    view.findViewById(R.id.llHeader).setVisibility(View.GONE);
		}
	}

	@Override
	public View getAmazingView(final int position, final View convertView,
			final ViewGroup parent) {
		View result = convertView;
		if (result == null) {
			// A row is inflated only when there is no view to reuse, and without attaching it to
			// parent.
			result = inflater.inflate(R.layout.suggestion_list_item, null);
		}
		
        final TextView cityName = (TextView) result.findViewById(R.id.city_ch);
        cityName.setText(getItem(position).name);
		return result;
	}

	@Override
	public void configurePinnedHeader(final View header, final int position,
			final int alpha) {
		final TextView lSectionHeader = (TextView) header.findViewById(R.id.header);
		String title = getSections()[getSectionForPosition(position)];
		if("热门".equals(title)) {
		    lSectionHeader.setText("热门银行");
		} else if("历史".equals(title)) {
            lSectionHeader.setText("历史银行");
        } else if (String.valueOf('~').equals(title)) {
		    lSectionHeader.setText("其它");
		} else {
			lSectionHeader.setText(title);
		}
		// alpha is shifted into the top byte of an ARGB colour, so alpha 128 gives 0x80f2f8fb and
		// 255 gives the opaque colour.
		lSectionHeader.setBackgroundColor(alpha << 24 | 0x00f2f8fb);
		lSectionHeader.setTextColor(alpha << 24 | 0x00333333);
	}

	@Override
    public int getPositionForSection(final int section) {
	    // section is clamped to the existing sections, and the number of rows before it is
	    // returned: with sizes 2, 3 and 4, section 2 gives 5, and section 7 is clamped to 2,
	    // giving 5. With no sections the loop never runs and 0 is returned.
	    int nSection = section;
        if (nSection < 0) {
            nSection = 0;
        }
        if (nSection >= this.data.size()) {
            nSection = this.data.size() - 1;
        }
        int j = 0;
        for (int i = 0; i < this.data.size(); i++) {
            if (nSection == i) {
                return j;
            }
            j = j + this.data.get(i).second.size();
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(final int position) {
        int init = 0;
        for (int i = 0; i < this.data.size(); i++) {
            // Uses the same running offset as getItem; a position past the last row returns -1.
            if (position >= init && position < init + this.data.get(i).second.size()) {
                return i;
            }
            init = init + this.data.get(i).second.size();
        }

        return -1;
    }

    @Override
    public String[] getSections() {
        // Titles are returned in display order, so a section index from getSectionForPosition
        // indexes straight into this array.
        final String[] res = new String[this.data.size()];
        for (int i = 0; i < this.data.size(); i++) {
            res[i] = this.data.get(i).first;
        }
        return res;
    }
	
    @Override
    public List<Pair<String, List<TTSBankListResult.BankInfo>>> getData() {
        return data;
    }
}

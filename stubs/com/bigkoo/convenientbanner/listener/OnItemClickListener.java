// Stand-in for bigkoo ConvenientBanner's OnItemClickListener: a tap on a banner page.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}

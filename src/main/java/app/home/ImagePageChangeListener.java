/*
 * ViewPager listener that, on each page selection, asks the host HomeFragment to select only the
 * image whose list index equals the new page, e.g. page 2 selects imageList index 2. Scroll events
 * are ignored.
 */
package app.home;

import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * ページ選択時に画像リストの選択状態を更新するリスナー。
 */
public class ImagePageChangeListener implements ViewPager.OnPageChangeListener {

    private HomeFragment host;
    private List<ImageView> imageList;

    public ImagePageChangeListener(HomeFragment host, List<ImageView> imageList) {
        this.host = host;
        this.imageList = imageList;
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        host.selectOnlyIndex(imageList, position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}

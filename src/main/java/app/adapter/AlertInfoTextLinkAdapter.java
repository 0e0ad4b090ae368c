package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoAlertInfoTopTextLinkDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;

/**
 * Rows of the text links under the top alert. Each row carries its link as the tag, and a tap goes
 * to the given listener (the home screen opens the link).
 */
public class AlertInfoTextLinkAdapter extends RecyclerView.Adapter<AlertInfoTextLinkAdapter.LinkHolder> {

    private final List<HomeInfoAlertInfoTopTextLinkDto> links;
    private final View.OnClickListener listener;

    public AlertInfoTextLinkAdapter(List<HomeInfoAlertInfoTopTextLinkDto> links, View.OnClickListener listener) {
        this.links = links;
        this.listener = listener;
    }

    @Override
    public LinkHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is built in code with no layout file. The id is set so that lookups by
        // alert_info_top_text_link_title_txt find this view.
        TextView text = new TextView(parent.getContext());
        text.setId(R.id.alert_info_top_text_link_title_txt);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        text.setTextColor(parent.getResources().getColor(R.color.light_blue_100));
        int padding = parent.getResources().getDimensionPixelSize(R.dimen.dp_8);
        text.setPadding(0, padding, 0, padding);
        return new LinkHolder(text);
    }

    @Override
    public void onBindViewHolder(LinkHolder holder, int position) {
        HomeInfoAlertInfoTopTextLinkDto link = links.get(position);
        holder.text.setText(link.text);
        // The listener receives only the clicked view, so the link DTO travels as its tag.
        holder.text.setTag(link);
        holder.text.setOnClickListener(new ActivityClickListener(listener));
    }

    @Override
    public int getItemCount() {
        // links must be non-null; an empty list shows no rows.
        return links.size();
    }

    static class LinkHolder extends RecyclerView.ViewHolder {
        final TextView text;

        LinkHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}

/*
 * Shows FAQ entries as rows with a question and a collapsible answer that opens and closes when
 * the arrow image is tapped. Only one position is remembered as expanded, and getView uses it to
 * restore each row's answer visibility and arrow on every bind. Question and answer text is
 * trimmed, URL-decoded as UTF-8 and rendered as HTML.
 */
package torneno.corporate.mobile.postlogin.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import torneno.corporate.mobile.R;
import torneno.corporate.mobile.common.Utils.FileLog;
import torneno.corporate.mobile.common.responseDTO.QuestionsDTO;

public class AdapterFAQQuesAns extends BaseAdapter {

    /**
     * Starts empty, so getCount returns 0 until setLstQuestionsDTOs is called.
     */
    private List<QuestionsDTO> lstQuestionsDTOs = new ArrayList<>();
    private Context mContext;
    // Position whose answer is expanded, -1 when none
    private int prevClickedPosition = -1;

    public AdapterFAQQuesAns(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Replaces the list by reference. Nothing here notifies the list view, so the caller has to
     * refresh it.
     */
    public void setLstQuestionsDTOs(List<QuestionsDTO> lstQuestionsDTOs) {
        this.lstQuestionsDTOs = lstQuestionsDTOs;
    }

    @Override
    public int getCount() {
        return lstQuestionsDTOs.size();
    }

    @Override
    public Object getItem(int i) {
        return lstQuestionsDTOs.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        try {

            if (view == null) {
                view = LayoutInflater.from(mContext).
                        inflate(R.layout.item_faq_que_ans, viewGroup, false);
            }

            // Hard-coded colours alternate by parity: even rows are white and odd rows are light
            // gray.
            if(i % 2 == 0) {
                view.findViewById(R.id.linLayFAQContainer).setBackgroundColor(Color.parseColor("#FFFFFF"));
            } else {
                view.findViewById(R.id.linLayFAQContainer).setBackgroundColor(Color.parseColor("#F5F5F5"));
            }

            final QuestionsDTO questionsDTO = lstQuestionsDTOs.get(i);

            final TextView txtQuestion = (TextView) view.findViewById(R.id.txtFAQQuestion);
            final TextView txtAnswer = (TextView) view.findViewById(R.id.txtFAQAnswer);

            final RelativeLayout relLayAnswer = (RelativeLayout) view.findViewById(R.id.relLayAnswer);

            final ImageView imgFAQAnsHideShow = (ImageView) view.findViewById(R.id.imgFAQAnsHideShow);
            // Rebuilt on each bind, so the handler captures this row's position and views.
            imgFAQAnsHideShow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Toggles on the current visibility: closing resets the remembered position to
                    // -1, and opening stores i in place of any earlier one.
                    if(relLayAnswer.getVisibility() == View.VISIBLE) {
                        relLayAnswer.setVisibility(View.GONE);
                        prevClickedPosition = -1;
                    } else {
                        relLayAnswer.setVisibility(View.VISIBLE);
                        prevClickedPosition = i;
                    }

                    // The arrow follows the new state: up when the answer is open, down when it is
                    // closed.
                    if (relLayAnswer.getVisibility() == View.VISIBLE) {
                        imgFAQAnsHideShow.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_arrow_up_blue));
                    } else {
                        imgFAQAnsHideShow.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_arrow_down_blue));
                    }
                }
            });

            // Restores state on every bind, because a recycled row still carries the previous
            // row's visibility. With a stored position of 4, row 4 comes back open and all other
            // rows come back collapsed.
            if (prevClickedPosition == i) {
                relLayAnswer.setVisibility(View.VISIBLE);
                imgFAQAnsHideShow.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_arrow_up_blue));
            } else {
                relLayAnswer.setVisibility(View.GONE);
                imgFAQAnsHideShow.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_arrow_down_blue));
            }

            try {

                // Trims the DTO in place, so the strings held in the list itself change. Later
                // binds trim them again with no further effect.
                questionsDTO.setQuestion(questionsDTO.getQuestion().trim());
                questionsDTO.setAnswer(questionsDTO.getAnswer().trim());

                // URLDecoder turns %xx escapes into characters and '+' into spaces. It throws on a
                // malformed escape, and the inner catch then leaves the old text from a recycled
                // row in place.
                String strQuestion = URLDecoder.decode(questionsDTO.getQuestion(), "UTF-8");
                String strAnswer = URLDecoder.decode(questionsDTO.getAnswer(), "UTF-8");

                // Newlines are stripped from the question before HTML parsing, while the answer is
                // only trimmed.
                txtQuestion.setText(Html.fromHtml(strQuestion.replace("\n", "")));
                txtAnswer.setText(Html.fromHtml(strAnswer.trim()));
            } catch (Exception e) {
                // A text failure is only printed, so the row keeps the visibility and listener
                // already set above.
                e.printStackTrace();
            }
        } catch (Exception e) {
            // Unlike the other adapters, this logs under the adapter's own class name rather than
            // the context's.
            FileLog.e(getClass().getName(), e);
        }
        return view;
    }
}

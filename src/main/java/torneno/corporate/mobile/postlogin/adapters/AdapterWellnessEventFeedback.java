/*
 * Shows wellness event feedback questions in a RecyclerView and picks a row kind for each question
 * from its feedback type. getItemViewType maps the type to one of three ids, and
 * onCreateViewHolder inflates a matching layout and holder. onBindViewHolder casts the holder back
 * and passes it to a configure method, which fills in the question number and text and, for choice
 * questions, freshly built option widgets. All three methods must map each id the same way,
 * because the bind step casts to the holder class that the create step chose.
 */
package torneno.corporate.mobile.postlogin.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;

import torneno.corporate.mobile.R;
import torneno.corporate.mobile.common.Utils.AppConstants;
import torneno.corporate.mobile.common.responseDTO.WellnessEventFeedbackDTO;

public class AdapterWellnessEventFeedback extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * These are the view-type ids returned by getItemViewType; any other value, such as -1, falls
	 * to the default cases, which treat the row as subjective.
	 */
	private final int SUBJECTIVE = 0;
	private final int RADIO = 1;
	private final int CHECKBOX = 2;

	private ArrayList<WellnessEventFeedbackDTO> feedbackData;
	private Context mContext;

	/**
	 * Holder for questions answered without options; it holds only the number and the question
	 * text.
	 */
	public class ViewHolderSubjective extends RecyclerView.ViewHolder {
		private TextView tvQuestionNo, tvQuestion;

		public ViewHolderSubjective(View v) {
			super(v);
			tvQuestionNo = (TextView) v.findViewById(R.id.tvFeedbackQuestionNumber);
			tvQuestion = (TextView) v.findViewById(R.id.tvFeedbackQuestion);
		}
	}

	/**
	 * Holder shared by radio and checkbox questions; layoutOption is emptied and refilled on every
	 * bind.
	 */
	public class ViewHolderSelective extends RecyclerView.ViewHolder {
		private TextView tvQuestionNo, tvQuestion;
		LinearLayout layoutOption;

		public ViewHolderSelective(View v) {
			super(v);
			tvQuestionNo = (TextView) v.findViewById(R.id.tvFeedbackQuestionNumber);
			tvQuestion = (TextView) v.findViewById(R.id.tvFeedbackQuestion);
			layoutOption = (LinearLayout) v.findViewById(R.id.layoutFeedbackOptions);
		}
	}

	public AdapterWellnessEventFeedback(Context context, ArrayList<WellnessEventFeedbackDTO> feedbackData) {
		mContext = context;
		this.feedbackData = feedbackData;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder viewHolder = null;
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());

		switch (viewType) {
			case SUBJECTIVE:
				View viewSubjective = inflater.inflate(R.layout.item_event_feedback_subjective, parent, false);
				viewHolder = new ViewHolderSubjective(viewSubjective);
				break;

			case RADIO:
				View viewRadio = inflater.inflate(R.layout.item_event_feedback_selective, parent, false);
				viewHolder = new ViewHolderSelective(viewRadio);
				break;
			// Checkbox rows use the same layout as radio rows and differ only in the widgets added
			// at bind time.
			case CHECKBOX:
				View viewCheckbox = inflater.inflate(R.layout.item_event_feedback_selective, parent, false);
				viewHolder = new ViewHolderSelective(viewCheckbox);
				break;

			// Reached when getItemViewType returns -1, so unknown feedback types render as
			// subjective questions.
			default:
				View viewDefault = inflater.inflate(R.layout.item_event_feedback_subjective, parent, false);
				viewHolder = new ViewHolderSubjective(viewDefault);
				break;
		}
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

		switch (holder.getItemViewType()) {
			case SUBJECTIVE:
				configureViewHolderSubjective((ViewHolderSubjective) holder, position);
				break;

			case RADIO:
				configureViewHolderRadio((ViewHolderSelective) holder, position);
				break;
			case CHECKBOX:
				configureViewHolderCheckbox((ViewHolderSelective) holder, position);
				break;

			// This must pair with the default in onCreateViewHolder, which made a
			// ViewHolderSubjective, or the cast fails.
			default:
				configureViewHolderSubjective((ViewHolderSubjective) holder, position);
				break;
		}
	}

	private void configureViewHolderCheckbox(ViewHolderSelective vh, int position) {
		WellnessEventFeedbackDTO feedbackDetails = feedbackData.get(position);
		if (feedbackDetails != null) {
			// Numbering is one-based from the adapter position, so position 0 shows "Q.1".
			vh.tvQuestionNo.setText("Q." + (position + 1));
			vh.tvQuestion.setText(feedbackDetails.getFeedbackQuestion());

			// A recycled holder still carries the options of its previous question
			vh.layoutOption.removeAllViews();
			// Options arrive in one string separated by "~": "Yes~No~Maybe" gives three
			// checkboxes, and because split drops trailing empty pieces, "A~B~" gives two.
			String[] arrOptions = feedbackDetails.getFeedbackOption().split("~");
			if (arrOptions != null && arrOptions.length > 0) {
				for (int i = 0; i < arrOptions.length; i++) {
					CheckBox checkBox = new CheckBox(mContext);
					checkBox.setText(arrOptions[i]);
					vh.layoutOption.addView(checkBox);
				}
			}
		}
	}

	private void configureViewHolderRadio(ViewHolderSelective vh, int position) {
		WellnessEventFeedbackDTO feedbackDetails = feedbackData.get(position);
		if (feedbackDetails != null) {
			vh.tvQuestionNo.setText("Q." + (position + 1));
			vh.tvQuestion.setText(feedbackDetails.getFeedbackQuestion());

			// A recycled holder still carries the options of its previous question
			vh.layoutOption.removeAllViews();
			String[] arrOptions = feedbackDetails.getFeedbackOption().split("~");
			if (arrOptions != null && arrOptions.length > 0) {
				// All buttons go into one RadioGroup, which lets only one option be checked at a
				// time; the checkbox variant allows several.
				RadioGroup rgGroup = new RadioGroup(mContext);
				for (int i = 0; i < arrOptions.length; i++) {
					RadioButton radioButton = new RadioButton(mContext);
					radioButton.setText(arrOptions[i]);
					rgGroup.addView(radioButton);
				}
				vh.layoutOption.addView(rgGroup);
			}
		}
	}

	private void configureViewHolderSubjective(ViewHolderSubjective vh, int position) {
		WellnessEventFeedbackDTO feedbackDetails = feedbackData.get(position);
		if (feedbackDetails != null) {
			vh.tvQuestionNo.setText("Q." + (position + 1));
			vh.tvQuestion.setText(feedbackDetails.getFeedbackQuestion());
		}
	}

	@Override
	public int getItemCount() {
		return this.feedbackData.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Compares the feedback type with the three AppConstants values in order and returns -1
		// when none matches.
		return feedbackData.get(position).getFeedbackType().equals(AppConstants.FEEDBACK_TYPE_SUBJECTIVE) ? SUBJECTIVE :
				feedbackData.get(position).getFeedbackType().equals(AppConstants.FEEDBACK_TYPE_RADIO) ? RADIO :
						feedbackData.get(position).getFeedbackType().equals(AppConstants.FEEDBACK_TYPE_CHECKBOX) ? CHECKBOX : -1;
	}
}

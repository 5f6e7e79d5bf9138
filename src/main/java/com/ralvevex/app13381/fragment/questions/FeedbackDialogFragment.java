/*
 * Runs a step-by-step feedback questionnaire in a dialog, built from the FeedbackModel passed in
 * the arguments. It adds one numbered StepView per question and orders the questions simple, then
 * radio, then emoji, showing one at a time in a ViewFlipper. mCurrentStepPosition indexes both
 * that list and the step tags. Next saves a non-empty answer and advances, and the last question
 * shows Done instead. Done saves the final answer, then either sends everything through the
 * presenter behind a progress child or dismisses when there are no answers. A failed send rolls
 * back to the last question, and every dismissal posts a DismissDialogEvent.
 */
package com.ralvevex.app13381.fragment.questions;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;

import com.ralvevex.app13381.R;
import com.ralvevex.app13381.activity.menu.MenuController;
import com.ralvevex.app13381.base.fragment.BasePresenter;
import com.ralvevex.app13381.model.eventbus.shop.DismissDialogEvent;
import com.ralvevex.app13381.model.feedback.AnswerModel;
import com.ralvevex.app13381.model.feedback.BaseQuestion;
import com.ralvevex.app13381.model.feedback.EmojiQuestion;
import com.ralvevex.app13381.model.feedback.QuestionAnswerBody;
import com.ralvevex.app13381.model.feedback.RadioButtonModel;
import com.ralvevex.app13381.model.feedback.RadioQuestion;
import com.ralvevex.app13381.model.feedback.SimpleQuestion;
import com.ralvevex.app13381.model.feedback.feedbackmodel.FeedbackModel;
import com.ralvevex.app13381.util.ColorButtonHelperKt;
import com.ralvevex.app13381.util.Utils;
import com.ralvevex.app13381.util.extension.CollectionsKt;
import com.ralvevex.app13381.util.extension.android.ActivityKt;
import com.ralvevex.app13381.util.toast.ShowToastHelperKt;
import com.ralvevex.app13381.util.toast.ToastType;
import com.ralvevex.app13381.view.AnimatedDialogFragment;
import com.ralvevex.app13381.view.questions.BaseQuestionView;
import com.ralvevex.app13381.view.questions.EmojiQuestionView;
import com.ralvevex.app13381.view.questions.RadioButtonsQuestionView;
import com.ralvevex.app13381.view.questions.SimpleQuestionView;
import com.ralvevex.app13381.view.questions.StepView;

import io.fabric.sdk.android.services.common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FeedbackDialogFragment extends AnimatedDialogFragment implements FeedbackContract.View
{
    public static final String TAG = FeedbackDialogFragment.class.getSimpleName();

    /**
     * Argument key under which newInstance stores the model and initQuestions reads it back.
     */
    private static final String QUESTIONS_PREF = "QUESTIONS_PREF";
    private FeedbackModel mFeedbackModel;
    /**
     * Index of the shown question in mQuestionsList. StepView tags use the same 0-based positions.
     */
    private int mCurrentStepPosition;
    private MenuController mMenuController;
    private int mBrandColor;
    private View mRoot;
    private LinearLayout mQuestionsLayout;
    private ViewFlipper mQuestionsTypeFlipper;
    private SimpleQuestionView mSimpleQuestionView;
    private RadioButtonsQuestionView mRadioButtonsQuestionView;
    private EmojiQuestionView mEmojiQuestionView;
    private Button mNextQuestionBtn;
    private Button mDoneBtn;
    private List<BaseQuestion> mQuestionsList;
    /**
     * Child indices in the question-type flipper, which must match the child order in the layout.
     * PROGRESS_BAR_CHILD being shown means a send is in flight.
     */
    private static final int SIMPLE_QUESTION_CHILD = 0;
    private static final int RADIO_QUESTION_CHILD = 1;
    private static final int EMOJI_QUESTION_CHILD = 2;
    private static final int PROGRESS_BAR_CHILD = 3;
    /**
     * Index in the action-buttons flipper where Done replaces Next.
     */
    public static final int DONE_BTN_CHILD = 1;
    private TextView mSkipTv;
    private ViewFlipper mActionButtonsViewFlipper;
    private List<QuestionAnswerBody> mQuestionAnswerModels;
    /**
     * Answer count taken just before Done adds its answer, so a failed send can cut the list back
     * to it.
     */
    private int mAnswersBeforeDone;
    private FeedbackContract.Presenter mPresenter;
    private AlertDialog mAlertDialog;
    /**
     * The view whose answer Next and Done read. It is set by whichever init*Question ran last.
     */
    private BaseQuestionView mCurrentQuestionView;

    /**
     * The model travels in the fragment arguments, which Android keeps across fragment recreation.
     */
    public static FeedbackDialogFragment newInstance(FeedbackModel feedbackModel)
    {
        Bundle args = new Bundle();
        args.putParcelable(QUESTIONS_PREF, feedbackModel);
        FeedbackDialogFragment fragment = new FeedbackDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The brand colour is cached here because onCreateDialog uses it for every StepView and
        // button.
        mMenuController = ActivityKt.castActivity(activity, MenuController.class);
        mBrandColor = mMenuController.getBrandColor();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        mRoot = getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_questions, null);
        mQuestionsLayout = (LinearLayout) mRoot.findViewById(R.id.questions_steps_layout);
        mQuestionsTypeFlipper = (ViewFlipper) mRoot.findViewById(R.id.questions_type_flipper);
        mActionButtonsViewFlipper = (ViewFlipper) mRoot.findViewById(R.id.action_buttons_view_flipper);
        mSimpleQuestionView = (SimpleQuestionView) mRoot.findViewById(R.id.simple_question_view);
        mRadioButtonsQuestionView = (RadioButtonsQuestionView) mRoot.findViewById(R.id.radio_button_question_view);
        mEmojiQuestionView = (EmojiQuestionView) mRoot.findViewById(R.id.emoji_question_view);
        mNextQuestionBtn = (Button) mRoot.findViewById(R.id.next_question_btn);
        mDoneBtn = (Button) mRoot.findViewById(R.id.done_btn);
        mSkipTv = (TextView) mRoot.findViewById(R.id.skip_tv);

        mNextQuestionBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View view)
            {
                onNextQuestionClicked();
            }
        });

        mDoneBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View view)
            {
                onDoneBtnClicked();
            }
        });

        mSkipTv.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View view)
            {
                dismiss();
            }
        });

        // Both lists must exist before initQuestions, which fills mQuestionsList and shows the
        // first question.
        mPresenter = new FeedbackPresenter(this, mMenuController);
        mQuestionAnswerModels = new ArrayList<>();
        mQuestionsList = new ArrayList<>();
        initQuestions();

        ColorButtonHelperKt.colorizeButtons(mBrandColor,
                mNextQuestionBtn,
                mDoneBtn
        );

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(mRoot);

        mAlertDialog = builder.create();
        mAlertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return mAlertDialog;
    }

    /**
     * By the time onCreateView runs, the dialog from onCreateDialog exists, so its window can be
     * given a transparent background.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Runs on every dismissal: Skip, Done with no answers, a successful send, or a system
     * dismissal. Each one carries the model's type of show.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface)
    {
        super.onDismiss(dialogInterface);
        EventBus.getDefault().post(new DismissDialogEvent(mFeedbackModel.getTypeOfShow()));
    }

    /**
     * Advances only when a later question exists. With 3 questions, moving from 0 to 1 keeps Next,
     * while moving from 1 to 2 swaps in Done.
     */
    private void showNextQuestionIfExist()
    {
        int questionsCount = questionsCount();
        if ((mCurrentStepPosition < (questionsCount - 1)))
        {
            mCurrentStepPosition++;
            setStepViewVisible();
            showQuestion();

            if ((mCurrentStepPosition) == (questionsCount - 1))
            {
                mActionButtonsViewFlipper.setDisplayedChild(DONE_BTN_CHILD);
            }
        }
    }

    /**
     * Picks the flipper child by concrete type. Any other subtype leaves both the flipper and
     * mCurrentQuestionView as they were.
     */
    private void showQuestion()
    {
        BaseQuestion baseQuestion = mQuestionsList.get(mCurrentStepPosition);
        if (baseQuestion instanceof SimpleQuestion)
        {
            mQuestionsTypeFlipper.setDisplayedChild(SIMPLE_QUESTION_CHILD);
            initSimpleQuestion((SimpleQuestion) baseQuestion);
        } else if (baseQuestion instanceof RadioQuestion)
        {
            mQuestionsTypeFlipper.setDisplayedChild(RADIO_QUESTION_CHILD);
            initRadioQuestion((RadioQuestion) baseQuestion);
        } else if (baseQuestion instanceof EmojiQuestion)
        {
            mQuestionsTypeFlipper.setDisplayedChild(EMOJI_QUESTION_CHILD);
            initEmojiQuestion((EmojiQuestion) baseQuestion);
        }
    }

    // Marks the step before the current position as selected
    private void setStepViewVisible()
    {
        // Tags were set as boxed Integers and findViewWithTag compares them with equals, so the
        // boxed position matches. Moving from 0 to 1 marks the step tagged 0, which shows number
        // 1.
        StepView stepViewWithTag = (StepView) mRoot.findViewWithTag(mCurrentStepPosition - 1);
        stepViewWithTag.setStepSelected();
    }

    /**
     * Each init method also records its view in mCurrentQuestionView so the next answer is read
     * from the right place.
     */
    private void initSimpleQuestion(SimpleQuestion simpleQuestion)
    {
        mSimpleQuestionView.setQuestion(simpleQuestion.getText());
        mCurrentQuestionView = mSimpleQuestionView;
    }

    private void initRadioQuestion(RadioQuestion radioQuestion)
    {
        List<RadioButtonModel> radioButtons = radioQuestion.getRadioButtons();
        mRadioButtonsQuestionView.setQuestion(radioQuestion.getText());
        mRadioButtonsQuestionView.setAnswers(radioButtons);
        mCurrentQuestionView = mRadioButtonsQuestionView;
    }

    private void initEmojiQuestion(EmojiQuestion emojiQuestion)
    {
        mEmojiQuestionView.setQuestion(emojiQuestion.getText());
        // Emoji variants need the controller's image downloader to load their pictures.
        mEmojiQuestionView.setAnswers(emojiQuestion.getVariants(), mMenuController.getImageDownloader());
        mCurrentQuestionView = mEmojiQuestionView;
    }

    /**
     * Empty or null answers are dropped, so a question left blank sends nothing. The answer is
     * tied to the question at the current position, so this must run before the position moves.
     */
    private void saveAnswer(String answer)
    {
        if (!Utils.isEmptyOrNullString(answer))
        {
            // Stays 0 if the question is none of the three known types.
            int questionId = 0;
            BaseQuestion baseQuestion = mQuestionsList.get(mCurrentStepPosition);
            if (baseQuestion instanceof SimpleQuestion)
            {
                questionId = ((SimpleQuestion) baseQuestion).getSimpleQuestionId();
            } else if (baseQuestion instanceof RadioQuestion)
            {
                questionId = ((RadioQuestion) baseQuestion).getRadioQuestionId();
            } else if (baseQuestion instanceof EmojiQuestion)
            {
                questionId = ((EmojiQuestion) baseQuestion).getEmojiQuestionId();
            }
            // Each answer carries the id of the account restored at the moment it is saved.
            final QuestionAnswerBody questionAnswerModel = new QuestionAnswerBody(answer,
                    questionId,
                    mMenuController.getAccountManager().restoreAccount().getId()
            );
            mQuestionAnswerModels.add(questionAnswerModel);
        }
    }

    @Override
    public void showErrorMessage(Integer stringCode, String errorMsg)
    {
        ShowToastHelperKt.showErrorToast(getContext(), stringCode, errorMsg);
        // Rolls back only when the failure arrives during a send. Done had moved the position one
        // past the last question, so it is moved back. The answers Done appended are cut off, for
        // example from 3 back to the 2 saved before Done. The question and buttons are then
        // restored, though the step Done marked stays selected.
        if (mQuestionsTypeFlipper.getDisplayedChild() == PROGRESS_BAR_CHILD)
        {
            mCurrentStepPosition--;
            // The last answer is given again on the next Done.
            mQuestionAnswerModels.subList(mAnswersBeforeDone, mQuestionAnswerModels.size()).clear();
            showQuestion();
            mActionButtonsViewFlipper.setVisibility(View.VISIBLE);
            mSkipTv.setVisibility(View.VISIBLE);
            mDoneBtn.setEnabled(true);
        }
    }

    @Override
    protected BasePresenter getPresenter()
    {
        return mPresenter;
    }

    /**
     * Runs from onCreateDialog after the lists are created. With no model, no steps are added and
     * no question is shown.
     */
    public void initQuestions()
    {
        mFeedbackModel = (FeedbackModel) getArguments().getParcelable(QUESTIONS_PREF);
        if (mFeedbackModel != null)
        {
            int questionsCount = questionsCount();
            for (int i = 0; i < questionsCount; i++)
            {
                // The last index is passed, so only the final step hides its divider. With 3
                // questions, steps 1 and 2 keep their dividers and step 3 does not.
                addQuestionsSteps(i, (questionsCount - 1));
            }
            fillQuestionsList();
        }
    }

    /**
     * The type order is fixed here, whatever order the model holds. The first showQuestion uses
     * position 0, which addQuestionsSteps has just set.
     */
    private void fillQuestionsList()
    {
        mQuestionsList.addAll(mFeedbackModel.getSimpleQuestions());
        mQuestionsList.addAll(mFeedbackModel.getRadioQuestions());
        mQuestionsList.addAll(mFeedbackModel.getEmojiQuestions());

        showQuestion();

        // With a single question Next has nowhere to go, so Done is shown at once.
        if (mQuestionsList.size() == 1)
        {
            mActionButtonsViewFlipper.setDisplayedChild(DONE_BTN_CHILD);
        }
    }

    private void addQuestionsSteps(int i, int countOfSteps)
    {
        // Resetting here is what puts the first showQuestion at index 0.
        mCurrentStepPosition = 0;
        StepView v = new StepView(getContext(), mBrandColor);
        v.setTag(i);
        v.setStepNumber(i + 1);
        v.setDividerVisibility((i != countOfSteps));
        mQuestionsLayout.addView(v);
    }

    /**
     * Equals the size of mQuestionsList once fillQuestionsList has run.
     */
    private int questionsCount()
    {
        return mFeedbackModel.getSimpleQuestions().size() + mFeedbackModel.getRadioQuestions().size() + mFeedbackModel.getEmojiQuestions().size();
    }

    /**
     * Dismissing the AlertDialog also reaches onDismiss, so the DismissDialogEvent is posted after
     * the success toast.
     */
    @Override
    public void onSendFeedbackSuccess()
    {
        ShowToastHelperKt.showToast(getContext(),
                R.string.SEND_FEEDBACK_SUCCESS,
                ToastType.SUCCESS
        );
        mAlertDialog.dismiss();
    }

    private void onNextQuestionClicked()
    {
        // The answer is saved before advancing so it is tied to the question it answers.
        saveAnswer(mCurrentQuestionView.getAnswer());
        showNextQuestionIfExist();
        Activity activity = getActivity();
        // The keyboard is hidden through the simple question's text field whatever type of
        // question was shown.
        CommonUtils.hideKeyboard(activity, mSimpleQuestionView.getEditText());
    }

    private void onDoneBtnClicked()
    {
        // Disabled at once so repeated taps cannot send twice. It is re-enabled only if the send fails.
        mDoneBtn.setEnabled(false);
        // This count is what showErrorMessage cuts back to if the send fails.
        mAnswersBeforeDone = mQuestionAnswerModels.size();
        saveAnswer(mCurrentQuestionView.getAnswer());

        // If no question got a non-empty answer, nothing is sent and the dialog closes.
        if (!CollectionsKt.isEmptyOrNullCollection(mQuestionAnswerModels))
        {
            mQuestionsTypeFlipper.setDisplayedChild(PROGRESS_BAR_CHILD);
            hideButtons();
            final AnswerModel answerModel = new AnswerModel(mQuestionAnswerModels);
            mPresenter.sendFeedback(answerModel);
            // Moves one past the last question so setStepViewVisible marks the final step. With 3
            // questions the position goes from 2 to 3, marking the step tagged 2.
            mCurrentStepPosition++;
            setStepViewVisible();
        } else
        {
            dismiss();
        }
    }

    /**
     * Keeps Next, Done and Skip hidden while the send runs; showErrorMessage brings them back.
     */
    private void hideButtons()
    {
        mActionButtonsViewFlipper.setVisibility(View.GONE);
        mSkipTv.setVisibility(View.GONE);
    }
}

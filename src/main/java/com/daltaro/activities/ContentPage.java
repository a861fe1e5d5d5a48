/*
 * Shows one sequence with its media, like count and ballistics, plus a sliding tray of comments
 * where the user can post, edit, delete, reply to or report comments, optionally with media picked
 * in an editor activity. createPage reads the sequence from the intent or saved state and wires
 * the views. It then calls setupBallistics, refresh and setDataSource to start the comment list,
 * media view, like display and sequence request. Comment changes update commentCount, the header
 * and the adapter locally before the matching request is sent. Picked media lives in mediaFile and
 * mediaMimeType until the next addComment or clearMedia, and survives recreation through the
 * instance-state methods.
 */
package com.daltaro.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.UIFactory;
import com.daltaro.adapters.CommentAdapter;
import com.daltaro.adapters.CommentAdapter.CommentViewHolder;
import com.daltaro.adapters.DialogActionSheetAdapter;
import com.daltaro.adapters.DialogActionSheetAdapter.DialogItem;
import com.daltaro.callbacks.FallbackException;
import com.daltaro.callbacks.MentionWatcher;
import com.daltaro.callbacks.NetworkIOException;
import com.daltaro.callbacks2.WeakCallerObserver;
import com.daltaro.views.SequenceHostView;
import com.daltaro.fragments.OverflowMenuFragment;
import com.daltaro.model.Comment;
import com.daltaro.model.Media;
import com.daltaro.model.MediaType;
import com.daltaro.model.Model;
import com.daltaro.model.PerfAnalytics;
import com.daltaro.model.PerfAnalytics$Event;
import com.daltaro.model.PushNotification$DeepLink;
import com.daltaro.model.PushNotification$DeepLinkType;
import com.daltaro.model.Sequence;
import com.daltaro.model.UserFollowCounts;
import com.daltaro.net.Requests;
import com.daltaro.thirdparty.slidingtray.SlidingTray;
import com.daltaro.video.VideoProcessor;
import com.daltaro.view.BallisticsInvocationListener;
import com.daltaro.view.BallisticsView;
import com.daltaro.view.SequencePreviewView;
import com.sileria.android.Resource;
import com.sileria.android.Tools;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ContentPage extends BaseActivity implements SequenceHostView {
    /**
     * Shared by every instance; it caps typed comment text at 255 characters.
     */
    private static final InputFilter[] commentFilters = new InputFilter[] { new InputFilter.LengthFilter(255) };

    Sequence sequence;
    BitmapDrawable backgroundDrawable;
    TextView commentHeader;
    /**
     * Count shown in the header. While it is 0, refreshCommentList takes it from the sequence
     * counts; after that it moves by one on each local add or delete.
     */
    int commentCount;

    /**
     * Media picked for the next comment. It is set in onActivityResult or onRestoreInstanceState
     * and cleared by clearMedia and resetCommentInput.
     */
    File mediaFile;
    String mediaMimeType;

    LinearLayout creationBar;
    private ImageButton commentImageButton;
    private ImageButton commentVideoButton;
    ImageButton gifButton;
    private ImageView mediaSquare;
    CommentEditDialog commentInputView;
    EditText commentField;
    private Button sendButton;
    UserFollowCounts followCounts = new UserFollowCounts();
    private ImageView likeIcon;
    ViewGroup likeView;
    private TextView likesCount;
    private RecyclerView commentList;

    /**
     * Layout positions cached by updateDrawerLayout on its first pass, while shelfTop is still 0.
     */
    private int shelfTop;
    private int shelfBottom;
    private int shelfHeight;
    private int ballisticsBottom;
    
    LinearLayoutManager layoutManager;
    CommentAdapter commentAdapter;
    SlidingTray commentTray;
    BallisticsView ballistics;
    private SequencePreviewView sequenceMediaView;
    private MentionWatcher commentTextWatcher;
    private MentionWatcher commentEditHelper;

    Tools tools;

    /**
     * Set to false before each next-page request so further scrolling doesn't fire the same
     * request again.
     */
    boolean hasMoreComments = false;
    CommentListLoadCallback commentsListener = new CommentListLoadCallback(this);
    /**
     * Last comment page requested. loadComments fetches page 1, and the scroll listener asks for
     * the page after this one.
     */
    int commentPage = 1;

    com.nostra13.universalimageloader.core.listener.ImageLoadingListener bitmapLoadListener = new ContentPageImageListener(this);
    private OverflowMenuFragment mOverflowMenu;
    private boolean mCommentPending;

	/**
	 * Writes the bitmap to a temp file through AppUtil and returns its path. Returns null when the
	 * bitmap is null or no file comes back.
	 */
	static private String bitmapToPath(Bitmap bitmap) {
    if (bitmap != null) {
      File bitmapFile = AppUtil.saveBitmapToTempFile(bitmap);
      if (bitmapFile != null){
        return bitmapFile.getPath();
      }
    }
		return null;
	}

  /**
   * Updates the count, header and adapter first and only then sends the delete request, so the row
   * goes away without waiting on the network. commentPosition must be the adapter index of
   * comment.
   */
  private void removeComment(int commentPosition, Comment comment) {
      commentCount--;
      updateCommentHeader();
      commentAdapter.removeComment(commentPosition);
      commentAdapter.notifyItemRemoved(commentPosition);
      Toast.makeText(this, Resource.getString(R.string.delete_successful), Toast.LENGTH_LONG).show();
        Requests.deleteComment(new CommentSaveCallback(this), comment.getId());
	}

  /**
   * Blank input with no media gets an alert. Otherwise the edited text and mentions are written
   * into comment, the list is redrawn and the edit request is sent. A null comment throws
   * IllegalStateException.
   */
  void editComment(EditText editText, Comment comment) {
      if (comment != null) {
          if (!hasContent(editText)) {
              UIFactory.showAlert(this, Resource.getString(R.string.incomplete_comment));

          } else {
            commentEditHelper.serializeMentions(editText, comment);
            commentAdapter.notifyDataSetChanged();
            Requests.editComment(new CommentDeleteCallback(this), comment);
          }
      } else
          throw new IllegalStateException("Population of the comment field is an invariant for this object");
  }

  /**
   * True when the trimmed text is non-empty or a picked media file still exists on disk. For
   * example, "   " with no media gives false.
   */
  private boolean hasContent(EditText editText) {
    return (editText.getText().toString().trim().length() > 0) || (mediaFile != null && mediaFile.exists());
  }

  /**
   * Posts optimistically: builds the Comment from the field and picked media, shows it in the list
   * and raises commentCount, then calls Requests.addComment with a CommentIdUpdateCallback holding
   * the same object. Blank input with no media only shows an alert.
   */
  final void addComment() {
    if(hasContent(commentField)) {
      // Disabled while the comment is built and enabled again before the request goes out.
      sendButton.setEnabled(false);
      Comment comment = new Comment();
      commentTextWatcher.serializeMentions(commentField, comment);
      comment.setSequenceId(sequence.getId());
      // Subclass hook, called before media, user and time are set on the comment.
      onCommentAdded(comment);

      if (mediaFile != null
          && mediaFile.exists()) {
        comment.setMediaUploadUrl(mediaFile.getAbsolutePath());
        // attachMedia reads mediaFile and mediaMimeType, so it must run before clearMedia below
        // nulls the file.
        attachMedia(comment);
      }

        clearMedia();

      comment.setUser(model.getUserLogin());
      comment.setPostedAt(new Date(System.currentTimeMillis()));

      // The thumbnail is null when no media was attached or a thumbnail failed, and such comments
      // get no media list. Video and gif comments get a list holding the local file marked
      // video/mp4; image comments get an empty list.
      if (comment.getThumbnailUrl() != null) {
        List<Media> files = new ArrayList<>();
        if (comment.getMediaType() == MediaType.video) {
          Media f = new Media();
          f.setData(comment.getMediaUploadUrl());
          f.setMimeType("video/mp4");
          f.setIsLocallyCreatedFile(true);
          files.add(f);
        }

        comment.setMedia(files);
      }
      commentCount++;
      mCommentPending = true;
      updateCommentHeader();
          
      // The adapter is normally created in initCommentList; this only covers a null one.
      if (commentAdapter == null){
        commentAdapter = new CommentAdapter(this, new ArrayList<Comment>());
      }

      sendButton.setEnabled(true);

      // make sure the adapter shows the Comment immediately.
      model.notifySequenceChanged(Model.Event.SEQUENCE_COMMENTED, sequence.getId());
      commentAdapter.addComment(comment);
      commentAdapter.notifyDataSetChanged();
      commentTray.setVisibility(View.VISIBLE);
      commentList.scrollToPosition(0);
      // Clears the input, then re-runs the tray setup. With commentCount above zero, that keeps
      // the tray shown and reloads page 1.
      resetCommentInput();
      refreshCommentList();
        Requests.addComment(new CommentIdUpdateCallback(this, comment), comment);
      } else {
        UIFactory.showAlert(this, Resource.getString(R.string.incomplete_comment));
      }
	}

    void onCommentAdded(Comment comment) {  } // empty by default

  /**
   * Only sends a flag request for the comment id; nothing changes locally.
   */
  final void reportComment(Comment comment) {
        Requests.reportComment(new FlagCommentCallback(this), comment.getId());
	}

  /**
   * Puts "@" plus the author's user id in the field and lets the mention watcher turn that text
   * into a mention of the author. The cursor is left at the end and the field is focused so typing
   * can continue.
   */
  final void replyToComment(Comment comment) {
    commentField.setText("@" + comment.getUserId());

    // reset the mention tracking after setting the text
    commentTextWatcher.updateQuery(commentField);
    commentTextWatcher.insertMention(comment.getUser(), commentField);
    commentField.setSelection(commentField.length());
    commentField.requestFocus();
	}
	
	/**
	 * Installs an empty adapter. The layout manager is attached later, in refreshCommentList,
	 * because layoutManager is only created after this runs.
	 */
	private void initCommentList() {
    commentList = (RecyclerView)findViewById(R.id.activity_content_page_comment_list);
    commentHeader = (TextView)findViewById(R.id.activity_content_page_comment_header);
    UIFactory.styleTextView(commentHeader, UIFactory.commentFont, Color.BLACK);

    commentAdapter = new CommentAdapter(this, new ArrayList<Comment>());
    commentList.setAdapter(commentAdapter);
    commentList.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Requests the next page once the child count plus the first visible position reaches the
        // item count. For example, 5 children, first visible at 15 and 20 items gives 20 >= 20, so
        // page 2 is requested when commentPage was 1.
        int pastVisibleItems = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int visibleItemCount = layoutManager.findFirstVisibleItemPosition();

        if (hasMoreComments) {
          if (pastVisibleItems + visibleItemCount >= totalItemCount) {
            hasMoreComments = false;
            Requests.getCommentBySequence(commentsListener, sequence.getId(), ++commentPage);
          }
        }
      }
    });

    commentList.setVerticalScrollBarEnabled(false);
    commentList.setHorizontalScrollBarEnabled(false);
    commentList.setLongClickable(true);
	}
	
	/**
	 * Hides the keyboard, empties the text and drops the mediaFile reference; the preview square
	 * is left to clearMedia.
	 */
	private void resetCommentInput() {
    AppUtil.hideKeyboard(this, commentField);
		commentField.getText().clear();
		mediaFile = null;
		sendButton.setEnabled(true);
	}
  /**
   * Fetches follow counts for the sequence's creator; the result goes to FollowCountsCallback with
   * this page.
   */
  private void loadFollowCounts() {
      Requests.getFollowCounts(new FollowCountsCallback(this), sequence.getCreatedBy());
  }

  /** Hides the Gif button when the sequence permissions lack PERMISSION_COMMENT_ADD_GIF. */
  void updateGifVisibility() {
        // Only ever hides the button; nothing here shows it again.
        if ((sequence.getPermissions() & Sequence.PERMISSION_COMMENT_ADD_GIF) == 0)
      gifButton.setVisibility(View.GONE);
  }

  /**
   * Builds an action sheet for one comment whose items depend on who is asking. The author gets
   * edit and delete, an anonymous account gets report only, and other users get reply and report.
   * The comment is bound into commentInputView first, so choosing edit only has to show that
   * dialog.
   */
  public void showCommentActions(final int commentPosition, final Comment comment, final CommentViewHolder viewHolder) {
    final DialogItem[] actionListOwner = new DialogItem[]{
            new DialogItem(getString(R.string.edit_comment), R.drawable.comment_action_sheet_edit),
            new DialogItem(getString(R.string.delete), R.drawable.comment_action_sheet_trash)
    };
    final DialogItem[] actionListReplyFlag = new DialogItem[]{
            new DialogItem(getString(R.string.reply), R.drawable.comment_action_sheet_reply),
            new DialogItem(getString(R.string.report), R.drawable.comment_action_sheet_flag)
    };
    final DialogItem[] actionListAnonAccount = new DialogItem[]{
            new DialogItem(getString(R.string.report), R.drawable.comment_action_sheet_flag)
    };

    // Armed before the comment text is bound into the edit dialog and the watcher is attached to
    // it.
    commentEditHelper.skipNextChange();
    commentInputView.bindComment(comment, viewHolder);
    commentInputView.addTextChangedListener(commentEditHelper);
    // A comment is "own" only for a logged-in user whose id equals the comment's user id; a null
    // user id is compared as "".
    final boolean isOwn = model.getUserLogin() != null
          && AppUtil.nullToEmpty(comment.getUserId()).equals(model.getUserLogin().getId());
    final DialogItem[] itemsToShow;

    if(!isOwn) {
        if (model.isAnonAccount()) {
            itemsToShow = actionListAnonAccount;
        } else {
            itemsToShow = actionListReplyFlag;
        }
    } else {
        itemsToShow = actionListOwner;
    }

    // adapter with the action items of the sheet
    DialogActionSheetAdapter adapter = new DialogActionSheetAdapter(this, itemsToShow);

    AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.comment_action_sheet_title);

    builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        // which is the row index in itemsToShow, so one index means different actions per list.
        // For example, 0 is edit for the author, reply for other users and report for anonymous
        // accounts.
        if (isOwn) {
            switch (which){
                case 0: // edit comment
                    commentInputView.dialog.show();
                    break;
                case 1: // delete comment
                    removeComment(commentPosition, comment);
                    break;
            }
        } else {
            switch (which) {
                case 0:
                    if (itemsToShow == actionListAnonAccount) {
                        reportComment(comment);
                    } else {
                        replyToComment(comment);
                    }
                    break;
                case 1:
                    reportComment(comment);
                    break;
            }
        }
              dialog.dismiss();
          }
      });

      builder.create().show();
  }

  void onBackgroundLoaded(String imageUri, View view,
							Bitmap loadedImage) {
		// Wraps the loaded bitmap in a drawable kept in backgroundDrawable and shows it as the
		// page background.
		backgroundDrawable = new BitmapDrawable(Resource.getResources(), loadedImage);
        ((ImageView) findViewById(R.id.content_bg)).setImageDrawable(backgroundDrawable);
	}

  /**
   * Public (View) form so a view click can post the comment the same way as the send action.
   */
  public void addComment(View v) {
      addComment();
  }

    /**
     * Removes itself on the first layout pass, so updateDrawerLayout runs once per registration,
     * after views have real positions.
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            findViewById(R.id.content_layout).getViewTreeObserver().removeOnGlobalLayoutListener(this);
            updateDrawerLayout();
        }
    };

  @Override
  public void setDataSource(WeakCallerObserver<?,?> updateListener) {
      if(sequence != null)
        Requests.getSequence(new SequenceLoadCallback(this, updateListener), sequence.getId(), sequence.getStreamId());
  }

  /**
   * Places the comment tray by setting a bottom offset of zero or below, derived from the gap
   * between the ballistics bottom and the shelf top, and sizes the drawer container.
   */
  void updateDrawerLayout() {
      View ballisticLeftView = findViewById(R.id.ballistics);
      View commentShelfView = findViewById(R.id.activity_content_page_comment_shelf);

      if (shelfTop == 0) {
          shelfTop = commentShelfView.getTop();
          ballisticsBottom = ballisticLeftView.getBottom();
          shelfBottom = commentShelfView.getBottom();
          shelfHeight = commentShelfView.getHeight();
      }

      FrameLayout drawerContainer = (FrameLayout)findViewById(R.id.content_drawer_container);
      if (model.isAnonAccount()) {
          // Anonymous accounts hide the ballistics and shelf, so their heights are added to the
          // offset. For example, shelfTop 800, ballisticsBottom 500, handle 60, ballistics height
          // 300 and shelf height 100 give -(240 + 300 + 100) = -640. The container then reaches
          // shelfBottom.
          int commentDrawerFittedSize = shelfTop - ballisticsBottom - commentTray.getHandleSize();
          int commentDrawerVisibility = -(commentDrawerFittedSize + ballistics.getHeight() + shelfHeight);

          commentTray.setBottomOffset(commentDrawerVisibility);
          drawerContainer.setLayoutParams(Tools.relativeParam(ViewGroup.LayoutParams.MATCH_PARENT, shelfBottom, RelativeLayout.ALIGN_PARENT_TOP, null));
      } else {
          // Signed-in users: the offset is the gap minus the handle, so 800, 500 and 60 give -240.
          // When the handle doesn't fit (shelfTop 540: 480 < 500), the handle is left out, giving
          // -40. The abs keeps the offset at zero or below even if the shelf sits above the
          // ballistics.
          int tabHeight = commentTray.getHandleSize();
          int visibleItemCount = shelfTop - ballisticsBottom - tabHeight;
          if (shelfTop - tabHeight < ballisticsBottom) {
              visibleItemCount = shelfTop - ballisticsBottom;
          }

          int commentDrawerVisibility = -visibleItemCount;
          commentDrawerVisibility = -Math.abs(commentDrawerVisibility);

          commentTray.setBottomOffset(commentDrawerVisibility);
          // Container ends one pixel above the shelf top.
          drawerContainer.setLayoutParams(Tools.relativeParam(ViewGroup.LayoutParams.MATCH_PARENT, shelfTop - 1, RelativeLayout.ALIGN_PARENT_TOP, null));
      }

      drawerContainer.invalidate();

  }

  /**
   * Sets thumbnail and media type from mediaFile, testing the mime type for "video", then "gif",
   * then anything else. Video and gif both become MediaType.video with a thumbnail drawn from the
   * file, and only gif autoplays. Other files are images whose thumbnail is the file path. A
   * NetworkIOException leaves the type unset and the thumbnail null. mediaMimeType must be
   * non-null here.
   */
  void attachMedia(Comment comment) {
    String thumbNailUrl = null;

    if (mediaMimeType.contains("video")) {
      try {
        Bitmap thumb = VideoProcessor.getInstance().getThumbnail(mediaFile, 512);
        thumbNailUrl = bitmapToPath(thumb);
        comment.setMediaType(MediaType.video);
        comment.setShouldAutoplay(false);
      } catch (NetworkIOException e) {
        // no thumbnail
      }
    } else if (mediaMimeType.contains("gif")) {
      try {
        Bitmap thumb = VideoProcessor.getInstance().getThumbnail(mediaFile, 512);
        thumbNailUrl = bitmapToPath(thumb);
        comment.setMediaType(MediaType.video);
        comment.setShouldAutoplay(true);
      } catch (NetworkIOException e) {
        // no thumbnail
      }
    } else {
      thumbNailUrl = mediaFile.getAbsolutePath();
      comment.setMediaType(MediaType.image);
    }

    comment.setThumbnailUrl(thumbNailUrl);
  }

  void openImageEditor() {
    // Request code 9300 is shared with the video and gif editors and checked in onActivityResult.
    WorkspaceActivity.launchForResult(ContentPage.this, 9300, ActivityType.IMAGE_EDIT);
  }

  @Override
  protected void createPage(Bundle savedInstanceState) {
    // Finishes at once when neither the intent nor saved state holds a sequence. The tray, field,
    // list and send button are found and layoutManager is made before setupBallistics runs
    // refreshCommentList, which uses them all.
    setContentView(R.layout.activity_content_page);

    tools = new Tools(this);

    sequence = (Sequence) getIntent().getSerializableExtra("sequence");
    if (sequence == null && savedInstanceState != null && savedInstanceState.getSerializable("sequence") != null) {
      sequence = (Sequence) savedInstanceState.getSerializable("sequence");
    }

    if (sequence == null) {
      finish();
      return;
    }

    commentImageButton = (ImageButton)findViewById(R.id.activity_content_page_comment_image);
    commentImageButton.setOnClickListener(new View.OnClickListener(){
      @Override
      public void onClick(View v) {
        openImageEditor();
      }
    });

    commentVideoButton = (ImageButton)findViewById(R.id.activity_content_page_comment_video);
    commentVideoButton.setOnClickListener(new View.OnClickListener(){
      @Override
      public void onClick(View v) {
        openVideoEditor();
      }
    });

    gifButton = (ImageButton)findViewById(R.id.activity_content_page_comment_gif);
    gifButton.setOnClickListener(new View.OnClickListener(){
      @Override
      public void onClick(View v) {
        openGifEditor();
      }
    });

    // Reads sequence permissions, so it must come after the sequence check.
    updateGifVisibility();

    mediaSquare = (ImageView)findViewById(R.id.activity_content_page_media_square);
    // Hidden until onActivityResult shows picked media; tapping it drops that media.
    mediaSquare.setVisibility(View.GONE);
    mediaSquare.setOnClickListener(new View.OnClickListener(){
      @Override
      public void onClick(View v) {
        clearMedia();
      }
    });

    creationBar = (LinearLayout)findViewById(R.id.activity_content_page_creation_bar);

      loadFollowCounts();

      findViewById(R.id.content_close_button).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              finish();
          }
      });

      commentField = ((EditText) findViewById(R.id.comment));
    commentField.setTypeface(UIFactory.getTypeface(UIFactory.commentFont));
    commentField.setMaxLines(10);
    commentField.setFilters(commentFilters);
    commentInputView = new CommentEditDialog(this);

    tools.setTextSize(commentField, UIFactory.commentFont.getFontSize());

      sendButton = (Button)findViewById(R.id.send_button);
      sendButton.setTypeface(UIFactory.getTypeface(UIFactory.buttonFont));
    tools.setTextSize(sendButton, UIFactory.buttonFont.getFontSize());
    sendButton.setGravity(Gravity.BOTTOM | Gravity.CENTER);
    sendButton.setEnabled(true);

      likeView = (ViewGroup)findViewById(R.id.like_view);
      likeIcon = (ImageView)findViewById(R.id.like_icon);
      likeIcon.setOnClickListener(new SequenceLikeListener(this));
      likesCount = (TextView)findViewById(R.id.likes_count);
      ballistics = (BallisticsView)findViewById(R.id.ballistics);
    commentTray = (SlidingTray)findViewById(R.id.content_comment_slidingdrawer);

    // Anonymous accounts lose the like view, ballistics and shelf; updateDrawerLayout sizes the
    // tray for this case.
    if (model.isAnonAccount()) {
        likeView.setVisibility(View.GONE);
      ballistics.setVisibility(View.INVISIBLE);
        findViewById(R.id.activity_content_page_comment_shelf).setVisibility(View.INVISIBLE);
    }
    initCommentList();
    // Made after initCommentList; the scroll listener and refreshCommentList both read it.
    layoutManager = new LinearLayoutManager(this);

    commentField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // The keyboard's send action posts the comment; other actions return false and are left to
        // the system.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
          addComment();
          handled = true;
        }
        return handled;
      }
    });

    // One watcher serves the main field and one serves the edit dialog; the second is attached
    // only in showCommentActions.
    commentTextWatcher = new MentionWatcher(this, commentField);
    commentField.addTextChangedListener(commentTextWatcher);
    commentEditHelper = new MentionWatcher(this, commentInputView);
    setupBallistics();
    refresh();
    setDataSource(null);
  }

  void openVideoEditor() {
    WorkspaceActivity.launchForResult(ContentPage.this, 9300, ActivityType.VIDEO_EDIT);
  }

  void openGifEditor() {
    WorkspaceActivity.launchForResult(ContentPage.this, 9300, ActivityType.GIF_EDIT);
  }

  /**
   * Drops picked media and hides the preview square. mediaMimeType is kept until the next pick
   * overwrites it.
   */
  void clearMedia() {
    mediaFile = null;
    mediaSquare.setVisibility(View.GONE);
    mediaSquare.setImageDrawable(null);
  }

  @Override
  public void refresh() {
    // Updates the like icon and the like count
      
    if (sequence.isLiked()) {
        likeIcon.setImageResource(R.drawable.a_stream_liked);
    } else {
        likeIcon.setImageResource(R.drawable.a_stream_like);
    }
    // Negative like counts show as 0; for example, -3 displays "0".
    likesCount.setText(String.valueOf(Math.max(sequence.getSequenceCounts().getLikes(), 0)));
  }

  void loadComments() {
    // Always the first page; later pages come from the scroll listener.
    Requests.getCommentBySequence(commentsListener, sequence.getId(), 1);
  }

  boolean shouldOpenComments() {
    return getIntent().getBooleanExtra("open_comments", false);
  }

  boolean isCommentDeepLink() {
    // True only when the intent carries a data URI whose deep link type is COMMENT or ADDCOMMENT.
    if (getIntent().getData() != null) {
      PushNotification$DeepLink dl = new PushNotification$DeepLink(getIntent().getData());
      return (dl.getDeepLinkType() == PushNotification$DeepLinkType.COMMENT || dl.getDeepLinkType() == PushNotification$DeepLinkType.ADDCOMMENT);
    }
    return false;
  }

  boolean shouldAddComment() {
    // The add_comments extra counts only when the intent also has a data URI; the extra alone
    // gives false.
    if (getIntent().getData() != null) {
      return getIntent().getBooleanExtra("add_comments", false);
    }

    return false;
  }

    @Override
    public SequencePreviewView getNavigationView() {
        return sequenceMediaView;
    }

    @Override
    public Sequence getSequence() {
        return sequence;
    }

    @Override
    public Activity getActivity() {
        return getContentPage();
    }

    @Override
    public UserFollowCounts getUserFollowCounts() {
        return followCounts;
    }

    public ContentPage getContentPage() {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // A successful editor result stores the file and mime type and previews the file. If the file
    // is missing, the error is handled and the method returns without passing the result on; every
    // other case reaches mActivityResultHandler.
    if(requestCode == 9300 && resultCode == Activity.RESULT_OK) {
      mediaFile = AppUtil.getFileFromIntent(data);
      mediaMimeType = data.getExtras().getString("mimeType");
      mediaSquare.setVisibility(View.VISIBLE);

      try {
        UIFactory.loadImage(mediaSquare, mediaFile);
      } catch (FileNotFoundException e) {
        AppUtil.handleError(e);
        return;
      }
    }

    mActivityResultHandler.onActivityResult(this, requestCode, resultCode, data);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The null check covers a page that finished in createPage before the layout manager was made.
    if (layoutManager != null) {
      layoutManager.removeAllViews();
      layoutManager = null;
    }
  }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Media is restored only when a path was saved, and the sequence is replaced by the saved
        // one.
        String path = savedInstanceState.getString("file");
        if (path != null) {
            mediaFile = new File(path);
            mediaMimeType = savedInstanceState.getString("mimeType");
        }

        sequence = (Sequence)savedInstanceState.getSerializable("sequence");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The file path and mime type are saved only if the file still exists; the sequence is
        // always saved.
        if (mediaFile != null && mediaFile.exists()) {
            outState.putString("file", mediaFile.getAbsolutePath());
            outState.putString("mimeType", mediaMimeType);
        }

        outState.putSerializable("sequence", sequence);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Ends load tracking on every focus change, whether focus is gained or lost.
        PerfAnalytics.endTrackingFor(PerfAnalytics$Event.CONTENT_VIEW_LOAD);

        int categoryType = sequence.getCategoryType();
        // Sends the view-start ping only when the window gains focus and the category type is not
        // VIDEO or GIF.
        if (hasFocus && categoryType != Sequence.VIDEO
                && categoryType != Sequence.GIF) {

            Requests.sendImageViewStartTrackingPing(sequence.getTracking().getViewStart(), sequence.getStreamId());
        }
    }

    public void openOverflowMenu(View anchor) {

        // The fragment is created once and reused; it is shown only when not already added, so
        // repeated taps don't stack copies.
        if (mOverflowMenu == null) {
            mOverflowMenu = new OverflowMenuFragment(this);
        }

        if(!mOverflowMenu.isAdded()) {
            mOverflowMenu.show(getFragmentManager(), AppUtil.OVERFLOW_MENU_FRAGMENT_CLASS_NAME);
        }
    }

    /**
     * Fills the comment list and media view, then gives the ballistics view the sequence and a
     * listener that sends its tracking URLs with this sequence's id.
     */
    void setupBallistics() {
    refreshCommentList();
    addMediaView();

      BallisticsView ballistics = (BallisticsView) findViewById(R.id.ballistics);
        ballistics.setSequence(sequence);
        ballistics.setBallisticsInvocationListener(new BallisticsInvocationListener() {
        @Override
        public void onBallisticsInvoked(List<String> ballisticTrackingUrls) {
            Requests.sendBallisticTrackingPingForImage(ballisticTrackingUrls, sequence.getId(), 1);
        }
    });
  }

  void updateCommentHeader() {
    // The plural form is picked by commentCount and formatted with it, then uppercased in the
    // default locale.
    String text = String.format(getResources().getQuantityString(R.plurals.x_comments, commentCount), Integer.toString(commentCount));
    commentHeader.setText(text.toUpperCase(Locale.getDefault()));
  }

  /**
   * Adds a preview view for the sequence to the media container; if creation throws
   * FallbackException, the page finishes.
   */
  void addMediaView() {
    try {
      sequenceMediaView = SequencePreviewView.create(this, sequence, false, false);
      FrameLayout mediaContainer = (FrameLayout) findViewById(R.id.media_container);
      mediaContainer.addView(sequenceMediaView);
    } catch (FallbackException e) {
      finish();
    }
  }

    @Override
    void refreshBallisticsView() {
        ballistics.refresh();
    }

    void refreshCommentList() {
    // Re-attaches the layout manager and registers layoutListener so the tray is placed on the
    // next layout pass.
    commentList.setLayoutManager(layoutManager);

        ViewTreeObserver vto = findViewById(R.id.content_layout).getViewTreeObserver();
      if (vto.isAlive()) {
          vto.addOnGlobalLayoutListener(layoutListener);
      }

    // Takes the count from the sequence while it is 0. With none, the tray is hidden; otherwise it
    // is shown, expanded when asked for, and page 1 is loaded.
    if(commentCount == 0) {
      commentCount = getCommentCount();
    }

    if(commentCount <= 0) {
      commentTray.setVisibility(View.GONE);
    } else {
      commentTray.setVisibility(View.VISIBLE);
      if (shouldOpenComments() || isCommentDeepLink()) {
        commentTray.expand();
          // The keyboard opens only when the intent also asks to add a comment.
          if(shouldAddComment()) {
              commentField.setSelection(0);
              AppUtil.showKeyboard(getApplicationContext(), commentField);
          }
      }
      updateCommentHeader();
      commentTray.bringToFront();
      // Keeps the tray and the fragment container above the other page views.
      findViewById(R.id.fragment_container).bringToFront();
      loadComments();
    }
  }

  int getCommentCount() {
    Integer commentsInt = sequence.getSequenceCounts().getComments();
    // Missing comment counts are treated as 0.
    return commentsInt == null ? 0 : commentsInt;
  }
}

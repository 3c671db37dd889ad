/*
 * Gives typed access to the views of the home screen layout. inflate builds the tree from
 * R.layout.fragment_home, can add it to a parent, and passes the root to bind. bind looks up each
 * required child by resource id and hands them all to the private constructor. It stops at the
 * first id that matches no view and throws a NullPointerException naming that id's resource name,
 * so an instance exists only when every reference is non-null. The root must be a ScrollView
 * because bind casts it; after construction callers read the public final fields directly and
 * nothing else is stored.
 */
package com.app.booster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.app.booster.R;

import app.support.StringDecoder;

/**
 * Implements ViewBinding so generic code can reach the tree through getRoot. Every public field is
 * final and set once in the constructor, so a reference never changes after bind returns, even if
 * that view is later detached from the tree.
 */
public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Root of the bound tree, private and exposed only through getRoot; bind passes the very same
   * object that it also stores in contentScrollView.
   */
  @NonNull
  private final ScrollView rootScrollView;

  /**
   * Found by R.id.action_bar; like every field below, it is guaranteed non-null because a failed
   * lookup in bind aborts before the constructor runs.
   */
  @NonNull
  public final ConstraintLayout actionBar;

  @NonNull
  public final TextView appsManagerLineTips;

  @NonNull
  public final TextView btnClean;

  /**
   * Each of these ConstraintLayout fields gets the result of the generic findViewById, so the
   * assignment casts implicitly: if the layout uses an unrelated view class for one of these ids,
   * bind throws ClassCastException there instead of the NullPointerException used for missing ids.
   */
  @NonNull
  public final ConstraintLayout clAppLock;

  @NonNull
  public final ConstraintLayout clAppsManager;

  @NonNull
  public final ConstraintLayout clCleanSize;

  @NonNull
  public final ConstraintLayout clCpuCool;

  @NonNull
  public final ConstraintLayout clImageRecovery;

  @NonNull
  public final ConstraintLayout clImageSimilar;

  @NonNull
  public final ConstraintLayout clNetworkDetect;

  @NonNull
  public final ConstraintLayout clNotificationClean;

  @NonNull
  public final ConstraintLayout clShortVideoClean;

  @NonNull
  public final ConstraintLayout clWechatClean;

  /**
   * Declared as AppCompatTextView, so the view behind R.id.cleaner must be that class or a
   * subclass or bind fails with a ClassCastException.
   */
  @NonNull
  public final AppCompatTextView cleaner;

  @NonNull
  public final ImageView drawerMenu;

  @NonNull
  public final TextView homeHotTools;

  @NonNull
  public final ImageView homeTopGreenPic;

  @NonNull
  public final ImageView homeTopRedPic;

  @NonNull
  public final TextView imageRecoveryLineTips;

  @NonNull
  public final TextView imageSimilarLineTips;

  /**
   * The AppCompatImageView fields carry the same requirement: a plain ImageView in the layout
   * under these ids would fail the implicit cast in bind.
   */
  @NonNull
  public final AppCompatImageView ivBatterySaver;

  @NonNull
  public final ImageView ivEvent;

  @NonNull
  public final ImageView ivPermissionBubble;

  @NonNull
  public final AppCompatImageView ivPhoneBoost;

  @NonNull
  public final AppCompatImageView ivVirusKill;

  /**
   * The layout must supply a LinearLayout or a subclass for each of these three ids.
   */
  @NonNull
  public final LinearLayout llBatterySaver;

  @NonNull
  public final LinearLayout llPhoneBoost;

  @NonNull
  public final LinearLayout llVirusKill;

  /**
   * Looked up by R.id.mStatusView, the only id here whose naming differs from the lowercase
   * underscore form of the others; the field name and the id name do not match, so renaming either
   * means editing bind.
   */
  @NonNull
  public final View statusView;

  /**
   * Typed as plain View, so any view class under this id and the next satisfies the lookup; only
   * presence is checked.
   */
  @NonNull
  public final View mcBatterySaverMarker;

  @NonNull
  public final View mcVirusKillMarker;

  @NonNull
  public final ImageView permissionTips;

  @NonNull
  public final TextView shortVideoCleanLineTips;

  /**
   * Not looked up by id: bind sets it to the root itself, so this field and getRoot() return the
   * same ScrollView, and scrolling through either moves the same view.
   */
  @NonNull
  public final ScrollView contentScrollView;

  @NonNull
  public final TextView tvAppsManager;

  /**
   * The three line fields of each group are plain View references declared in One, Three, Two
   * order, matching the order in which bind looks them up and passes them. Because neighbouring
   * parameters share the View type, a mismatch between this order and the argument list in bind
   * would still compile but bind the wrong views.
   */
  @NonNull
  public final View tvAppsManagerLineOne;

  @NonNull
  public final View tvAppsManagerLineThree;

  @NonNull
  public final View tvAppsManagerLineTwo;

  @NonNull
  public final AppCompatTextView tvBatterySaver;

  @NonNull
  public final TextView tvCleanSize;

  @NonNull
  public final TextView tvCleanTips;

  @NonNull
  public final TextView tvCleanUnit;

  @NonNull
  public final ImageView tvGreenCleanBtn;

  @NonNull
  public final TextView tvImageRecovery;

  @NonNull
  public final View tvImageRecoveryLineOne;

  @NonNull
  public final View tvImageRecoveryLineThree;

  @NonNull
  public final View tvImageRecoveryLineTwo;

  @NonNull
  public final TextView tvImageSimilar;

  @NonNull
  public final View tvImageSimilarLineOne;

  @NonNull
  public final View tvImageSimilarLineThree;

  @NonNull
  public final View tvImageSimilarLineTwo;

  @NonNull
  public final TextView tvPermissionBubble;

  @NonNull
  public final AppCompatTextView tvPhoneBoost;

  @NonNull
  public final AppCompatTextView tvRecommend;

  @NonNull
  public final ImageView tvRedCleanBtn;

  @NonNull
  public final TextView tvShortVideoClean;

  @NonNull
  public final View tvShortVideoCleanLineOne;

  @NonNull
  public final View tvShortVideoCleanLineThree;

  @NonNull
  public final View tvShortVideoCleanLineTwo;

  @NonNull
  public final AppCompatTextView tvSpecialClean;

  @NonNull
  public final AppCompatTextView tvVirusKill;

  @NonNull
  public final TextView tvWechatClean;

  @NonNull
  public final View tvWechatCleanLineOne;

  @NonNull
  public final View tvWechatCleanLineThree;

  @NonNull
  public final View tvWechatCleanLineTwo;

  /**
   * These plain View fields need only an id match; bind applies no class check beyond View.
   */
  @NonNull
  public final View vHomeHotToolsIcon;

  @NonNull
  public final View vOnPos;

  @NonNull
  public final View vRecommend;

  @NonNull
  public final View vSpecialClean;

  @NonNull
  public final TextView wechatCleanLineTips;

  @NonNull
  public final TextView tvStatus;

  /**
   * Private so instances come only from bind, which has already checked every argument for null.
   * It only stores references and does no lookup or validation of its own; rootView and
   * contentScrollView receive the same object.
   */
  private FragmentHomeBinding(@NonNull ScrollView rootView, @NonNull ConstraintLayout actionBar,
      @NonNull TextView appsManagerLineTips, @NonNull TextView btnClean,
      @NonNull ConstraintLayout clAppLock, @NonNull ConstraintLayout clAppsManager,
      @NonNull ConstraintLayout clCleanSize, @NonNull ConstraintLayout clCpuCool,
      @NonNull ConstraintLayout clImageRecovery, @NonNull ConstraintLayout clImageSimilar,
      @NonNull ConstraintLayout clNetworkDetect, @NonNull ConstraintLayout clNotificationClean,
      @NonNull ConstraintLayout clShortVideoClean, @NonNull ConstraintLayout clWechatClean,
      @NonNull AppCompatTextView cleaner, @NonNull ImageView drawerMenu,
      @NonNull TextView homeHotTools, @NonNull ImageView homeTopGreenPic,
      @NonNull ImageView homeTopRedPic, @NonNull TextView imageRecoveryLineTips,
      @NonNull TextView imageSimilarLineTips, @NonNull AppCompatImageView ivBatterySaver,
      @NonNull ImageView ivEvent, @NonNull ImageView ivPermissionBubble,
      @NonNull AppCompatImageView ivPhoneBoost, @NonNull AppCompatImageView ivVirusKill,
      @NonNull LinearLayout llBatterySaver, @NonNull LinearLayout llPhoneBoost,
      @NonNull LinearLayout llVirusKill, @NonNull View statusView,
      @NonNull View mcBatterySaverMarker, @NonNull View mcVirusKillMarker,
      @NonNull ImageView permissionTips, @NonNull TextView shortVideoCleanLineTips,
      @NonNull ScrollView contentScrollView, @NonNull TextView tvAppsManager,
      @NonNull View tvAppsManagerLineOne, @NonNull View tvAppsManagerLineThree,
      @NonNull View tvAppsManagerLineTwo, @NonNull AppCompatTextView tvBatterySaver,
      @NonNull TextView tvCleanSize, @NonNull TextView tvCleanTips, @NonNull TextView tvCleanUnit,
      @NonNull ImageView tvGreenCleanBtn, @NonNull TextView tvImageRecovery,
      @NonNull View tvImageRecoveryLineOne, @NonNull View tvImageRecoveryLineThree,
      @NonNull View tvImageRecoveryLineTwo, @NonNull TextView tvImageSimilar,
      @NonNull View tvImageSimilarLineOne, @NonNull View tvImageSimilarLineThree,
      @NonNull View tvImageSimilarLineTwo, @NonNull TextView tvPermissionBubble,
      @NonNull AppCompatTextView tvPhoneBoost, @NonNull AppCompatTextView tvRecommend,
      @NonNull ImageView tvRedCleanBtn, @NonNull TextView tvShortVideoClean,
      @NonNull View tvShortVideoCleanLineOne, @NonNull View tvShortVideoCleanLineThree,
      @NonNull View tvShortVideoCleanLineTwo, @NonNull AppCompatTextView tvSpecialClean,
      @NonNull AppCompatTextView tvVirusKill, @NonNull TextView tvWechatClean,
      @NonNull View tvWechatCleanLineOne, @NonNull View tvWechatCleanLineThree,
      @NonNull View tvWechatCleanLineTwo, @NonNull View vHomeHotToolsIcon, @NonNull View vOnPos,
      @NonNull View vRecommend, @NonNull View vSpecialClean, @NonNull TextView wechatCleanLineTips,
      @NonNull TextView tvStatus) {
    // Stored under a different name than its parameter; getRoot reads this field.
    this.rootScrollView = rootView;
    this.actionBar = actionBar;
    this.appsManagerLineTips = appsManagerLineTips;
    this.btnClean = btnClean;
    this.clAppLock = clAppLock;
    this.clAppsManager = clAppsManager;
    this.clCleanSize = clCleanSize;
    this.clCpuCool = clCpuCool;
    this.clImageRecovery = clImageRecovery;
    this.clImageSimilar = clImageSimilar;
    this.clNetworkDetect = clNetworkDetect;
    this.clNotificationClean = clNotificationClean;
    this.clShortVideoClean = clShortVideoClean;
    this.clWechatClean = clWechatClean;
    this.cleaner = cleaner;
    this.drawerMenu = drawerMenu;
    this.homeHotTools = homeHotTools;
    this.homeTopGreenPic = homeTopGreenPic;
    this.homeTopRedPic = homeTopRedPic;
    this.imageRecoveryLineTips = imageRecoveryLineTips;
    this.imageSimilarLineTips = imageSimilarLineTips;
    this.ivBatterySaver = ivBatterySaver;
    this.ivEvent = ivEvent;
    this.ivPermissionBubble = ivPermissionBubble;
    this.ivPhoneBoost = ivPhoneBoost;
    this.ivVirusKill = ivVirusKill;
    this.llBatterySaver = llBatterySaver;
    this.llPhoneBoost = llPhoneBoost;
    this.llVirusKill = llVirusKill;
    this.statusView = statusView;
    this.mcBatterySaverMarker = mcBatterySaverMarker;
    this.mcVirusKillMarker = mcVirusKillMarker;
    this.permissionTips = permissionTips;
    this.shortVideoCleanLineTips = shortVideoCleanLineTips;
    this.contentScrollView = contentScrollView;
    this.tvAppsManager = tvAppsManager;
    this.tvAppsManagerLineOne = tvAppsManagerLineOne;
    this.tvAppsManagerLineThree = tvAppsManagerLineThree;
    this.tvAppsManagerLineTwo = tvAppsManagerLineTwo;
    this.tvBatterySaver = tvBatterySaver;
    this.tvCleanSize = tvCleanSize;
    this.tvCleanTips = tvCleanTips;
    this.tvCleanUnit = tvCleanUnit;
    this.tvGreenCleanBtn = tvGreenCleanBtn;
    this.tvImageRecovery = tvImageRecovery;
    this.tvImageRecoveryLineOne = tvImageRecoveryLineOne;
    this.tvImageRecoveryLineThree = tvImageRecoveryLineThree;
    this.tvImageRecoveryLineTwo = tvImageRecoveryLineTwo;
    this.tvImageSimilar = tvImageSimilar;
    this.tvImageSimilarLineOne = tvImageSimilarLineOne;
    this.tvImageSimilarLineThree = tvImageSimilarLineThree;
    this.tvImageSimilarLineTwo = tvImageSimilarLineTwo;
    this.tvPermissionBubble = tvPermissionBubble;
    this.tvPhoneBoost = tvPhoneBoost;
    this.tvRecommend = tvRecommend;
    this.tvRedCleanBtn = tvRedCleanBtn;
    this.tvShortVideoClean = tvShortVideoClean;
    this.tvShortVideoCleanLineOne = tvShortVideoCleanLineOne;
    this.tvShortVideoCleanLineThree = tvShortVideoCleanLineThree;
    this.tvShortVideoCleanLineTwo = tvShortVideoCleanLineTwo;
    this.tvSpecialClean = tvSpecialClean;
    this.tvVirusKill = tvVirusKill;
    this.tvWechatClean = tvWechatClean;
    this.tvWechatCleanLineOne = tvWechatCleanLineOne;
    this.tvWechatCleanLineThree = tvWechatCleanLineThree;
    this.tvWechatCleanLineTwo = tvWechatCleanLineTwo;
    this.vHomeHotToolsIcon = vHomeHotToolsIcon;
    this.vOnPos = vOnPos;
    this.vRecommend = vRecommend;
    this.vSpecialClean = vSpecialClean;
    this.wechatCleanLineTips = wechatCleanLineTips;
    this.tvStatus = tvStatus;
  }

  /**
   * Narrows the ViewBinding return type from View to ScrollView, so callers can use scroll methods
   * on the root without casting.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootScrollView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a container;
   * the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent is accepted here because attachToParent is false, which skips the only direct
    // use of parent in the overload.
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, since the attach branch calls addView on
   * it without a check. When parent is given, it also supplies the layout params the root is
   * inflated with.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater: with true, LayoutInflater returns the parent rather
    // than the inflated root, and bind needs the root, which must be a ScrollView for its casts to
    // succeed.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      // Attaching after inflation gives the same hierarchy as letting the inflater attach, while
      // root still refers to the inflated view.
      parent.addView(root);
    }
    // Runs after any attach, so if bind throws for a missing id the root has already been added to
    // parent when the exception reaches the caller.
    return bind(root);
  }

  /**
   * Works on any tree whose root is a ScrollView and that holds every required id, not only trees
   * made by inflate. Lookups run in a fixed order and stop at the first miss, so when several ids
   * are absent only the earliest one is reported.
   */
  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Holds the id most recently looked up; on a miss it still holds the failing id, which is how
    // the code after the labeled block knows which view was absent.
    int id;
    // Labeled block used as a structured jump: each break skips to the error path and the success
    // path returns from inside the block, so the statements after it run only on a miss. Trace: if
    // R.id.cl_app_lock is absent, id is set to it, findViewById returns null, the break skips
    // every later lookup, and the message names cl_app_lock.
    missingId:
    {
      id = R.id.action_bar;
      // findViewById checks rootView itself and then its descendants, returning the first view
      // found with the id, so if an id occurs more than once only one of those views is bound.
      ConstraintLayout actionBar = rootView.findViewById(id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.apps_manager_line_tips;
      TextView appsManagerLineTips = rootView.findViewById(id);
      if (appsManagerLineTips == null) {
        break missingId;
      }

      id = R.id.btn_clean;
      TextView btnClean = rootView.findViewById(id);
      if (btnClean == null) {
        break missingId;
      }

      id = R.id.cl_app_lock;
      ConstraintLayout clAppLock = rootView.findViewById(id);
      if (clAppLock == null) {
        break missingId;
      }

      id = R.id.cl_apps_manager;
      ConstraintLayout clAppsManager = rootView.findViewById(id);
      if (clAppsManager == null) {
        break missingId;
      }

      id = R.id.cl_clean_size;
      ConstraintLayout clCleanSize = rootView.findViewById(id);
      if (clCleanSize == null) {
        break missingId;
      }

      id = R.id.cl_cpu_cool;
      ConstraintLayout clCpuCool = rootView.findViewById(id);
      if (clCpuCool == null) {
        break missingId;
      }

      id = R.id.cl_image_recovery;
      ConstraintLayout clImageRecovery = rootView.findViewById(id);
      if (clImageRecovery == null) {
        break missingId;
      }

      id = R.id.cl_image_similar;
      ConstraintLayout clImageSimilar = rootView.findViewById(id);
      if (clImageSimilar == null) {
        break missingId;
      }

      id = R.id.cl_network_detect;
      ConstraintLayout clNetworkDetect = rootView.findViewById(id);
      if (clNetworkDetect == null) {
        break missingId;
      }

      id = R.id.cl_notification_clean;
      ConstraintLayout clNotificationClean = rootView.findViewById(id);
      if (clNotificationClean == null) {
        break missingId;
      }

      id = R.id.cl_short_video_clean;
      ConstraintLayout clShortVideoClean = rootView.findViewById(id);
      if (clShortVideoClean == null) {
        break missingId;
      }

      id = R.id.cl_wechat_clean;
      ConstraintLayout clWechatClean = rootView.findViewById(id);
      if (clWechatClean == null) {
        break missingId;
      }

      id = R.id.cleaner;
      AppCompatTextView cleaner = rootView.findViewById(id);
      if (cleaner == null) {
        break missingId;
      }

      id = R.id.drawer_menu;
      ImageView drawerMenu = rootView.findViewById(id);
      if (drawerMenu == null) {
        break missingId;
      }

      id = R.id.home_hot_tools;
      TextView homeHotTools = rootView.findViewById(id);
      if (homeHotTools == null) {
        break missingId;
      }

      id = R.id.home_top_green_pic;
      ImageView homeTopGreenPic = rootView.findViewById(id);
      if (homeTopGreenPic == null) {
        break missingId;
      }

      id = R.id.home_top_red_pic;
      ImageView homeTopRedPic = rootView.findViewById(id);
      if (homeTopRedPic == null) {
        break missingId;
      }

      id = R.id.image_recovery_line_tips;
      TextView imageRecoveryLineTips = rootView.findViewById(id);
      if (imageRecoveryLineTips == null) {
        break missingId;
      }

      id = R.id.image_similar_line_tips;
      TextView imageSimilarLineTips = rootView.findViewById(id);
      if (imageSimilarLineTips == null) {
        break missingId;
      }

      id = R.id.iv_battery_saver;
      AppCompatImageView ivBatterySaver = rootView.findViewById(id);
      if (ivBatterySaver == null) {
        break missingId;
      }

      id = R.id.iv_event;
      ImageView ivEvent = rootView.findViewById(id);
      if (ivEvent == null) {
        break missingId;
      }

      id = R.id.iv_permission_bubble;
      ImageView ivPermissionBubble = rootView.findViewById(id);
      if (ivPermissionBubble == null) {
        break missingId;
      }

      id = R.id.iv_phone_boost;
      AppCompatImageView ivPhoneBoost = rootView.findViewById(id);
      if (ivPhoneBoost == null) {
        break missingId;
      }

      id = R.id.iv_virus_kill;
      AppCompatImageView ivVirusKill = rootView.findViewById(id);
      if (ivVirusKill == null) {
        break missingId;
      }

      id = R.id.ll_battery_saver;
      LinearLayout llBatterySaver = rootView.findViewById(id);
      if (llBatterySaver == null) {
        break missingId;
      }

      id = R.id.ll_phone_boost;
      LinearLayout llPhoneBoost = rootView.findViewById(id);
      if (llPhoneBoost == null) {
        break missingId;
      }

      id = R.id.ll_virus_kill;
      LinearLayout llVirusKill = rootView.findViewById(id);
      if (llVirusKill == null) {
        break missingId;
      }

      id = R.id.mStatusView;
      View statusView = rootView.findViewById(id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.mc_battery_saver_marker;
      View mcBatterySaverMarker = rootView.findViewById(id);
      if (mcBatterySaverMarker == null) {
        break missingId;
      }

      id = R.id.mc_virus_kill_marker;
      View mcVirusKillMarker = rootView.findViewById(id);
      if (mcVirusKillMarker == null) {
        break missingId;
      }

      id = R.id.permission_tips;
      ImageView permissionTips = rootView.findViewById(id);
      if (permissionTips == null) {
        break missingId;
      }

      id = R.id.short_video_clean_line_tips;
      TextView shortVideoCleanLineTips = rootView.findViewById(id);
      if (shortVideoCleanLineTips == null) {
        break missingId;
      }

      // Cast instead of looked up, so it throws ClassCastException whenever the root is not a
      // ScrollView. Because it comes after the lookups above, a tree with a wrong root and a
      // missing earlier id reports the missing id rather than the cast failure.
      ScrollView contentScrollView = (ScrollView) rootView;

      id = R.id.tv_apps_manager;
      TextView tvAppsManager = rootView.findViewById(id);
      if (tvAppsManager == null) {
        break missingId;
      }

      // Alphabetical order of the id names puts line_three before line_two, which is why every
      // line group is handled as One, Three, Two.
      id = R.id.tv_apps_manager_line_one;
      View tvAppsManagerLineOne = rootView.findViewById(id);
      if (tvAppsManagerLineOne == null) {
        break missingId;
      }

      id = R.id.tv_apps_manager_line_three;
      View tvAppsManagerLineThree = rootView.findViewById(id);
      if (tvAppsManagerLineThree == null) {
        break missingId;
      }

      id = R.id.tv_apps_manager_line_two;
      View tvAppsManagerLineTwo = rootView.findViewById(id);
      if (tvAppsManagerLineTwo == null) {
        break missingId;
      }

      // The remaining lookups continue in alphabetical order by id name; order matters only for
      // which missing id gets reported first.
      id = R.id.tv_battery_saver;
      AppCompatTextView tvBatterySaver = rootView.findViewById(id);
      if (tvBatterySaver == null) {
        break missingId;
      }

      id = R.id.tv_clean_size;
      TextView tvCleanSize = rootView.findViewById(id);
      if (tvCleanSize == null) {
        break missingId;
      }

      id = R.id.tv_clean_tips;
      TextView tvCleanTips = rootView.findViewById(id);
      if (tvCleanTips == null) {
        break missingId;
      }

      id = R.id.tv_clean_unit;
      TextView tvCleanUnit = rootView.findViewById(id);
      if (tvCleanUnit == null) {
        break missingId;
      }

      id = R.id.tv_green_clean_btn;
      ImageView tvGreenCleanBtn = rootView.findViewById(id);
      if (tvGreenCleanBtn == null) {
        break missingId;
      }

      id = R.id.tv_image_recovery;
      TextView tvImageRecovery = rootView.findViewById(id);
      if (tvImageRecovery == null) {
        break missingId;
      }

      id = R.id.tv_image_recovery_line_one;
      View tvImageRecoveryLineOne = rootView.findViewById(id);
      if (tvImageRecoveryLineOne == null) {
        break missingId;
      }

      id = R.id.tv_image_recovery_line_three;
      View tvImageRecoveryLineThree = rootView.findViewById(id);
      if (tvImageRecoveryLineThree == null) {
        break missingId;
      }

      id = R.id.tv_image_recovery_line_two;
      View tvImageRecoveryLineTwo = rootView.findViewById(id);
      if (tvImageRecoveryLineTwo == null) {
        break missingId;
      }

      id = R.id.tv_image_similar;
      TextView tvImageSimilar = rootView.findViewById(id);
      if (tvImageSimilar == null) {
        break missingId;
      }

      id = R.id.tv_image_similar_line_one;
      View tvImageSimilarLineOne = rootView.findViewById(id);
      if (tvImageSimilarLineOne == null) {
        break missingId;
      }

      id = R.id.tv_image_similar_line_three;
      View tvImageSimilarLineThree = rootView.findViewById(id);
      if (tvImageSimilarLineThree == null) {
        break missingId;
      }

      id = R.id.tv_image_similar_line_two;
      View tvImageSimilarLineTwo = rootView.findViewById(id);
      if (tvImageSimilarLineTwo == null) {
        break missingId;
      }

      id = R.id.tv_permission_bubble;
      TextView tvPermissionBubble = rootView.findViewById(id);
      if (tvPermissionBubble == null) {
        break missingId;
      }

      id = R.id.tv_phone_boost;
      AppCompatTextView tvPhoneBoost = rootView.findViewById(id);
      if (tvPhoneBoost == null) {
        break missingId;
      }

      id = R.id.tv_recommend;
      AppCompatTextView tvRecommend = rootView.findViewById(id);
      if (tvRecommend == null) {
        break missingId;
      }

      id = R.id.tv_red_clean_btn;
      ImageView tvRedCleanBtn = rootView.findViewById(id);
      if (tvRedCleanBtn == null) {
        break missingId;
      }

      id = R.id.tv_short_video_clean;
      TextView tvShortVideoClean = rootView.findViewById(id);
      if (tvShortVideoClean == null) {
        break missingId;
      }

      id = R.id.tv_short_video_clean_line_one;
      View tvShortVideoCleanLineOne = rootView.findViewById(id);
      if (tvShortVideoCleanLineOne == null) {
        break missingId;
      }

      id = R.id.tv_short_video_clean_line_three;
      View tvShortVideoCleanLineThree = rootView.findViewById(id);
      if (tvShortVideoCleanLineThree == null) {
        break missingId;
      }

      id = R.id.tv_short_video_clean_line_two;
      View tvShortVideoCleanLineTwo = rootView.findViewById(id);
      if (tvShortVideoCleanLineTwo == null) {
        break missingId;
      }

      id = R.id.tv_special_clean;
      AppCompatTextView tvSpecialClean = rootView.findViewById(id);
      if (tvSpecialClean == null) {
        break missingId;
      }

      id = R.id.tv_virus_kill;
      AppCompatTextView tvVirusKill = rootView.findViewById(id);
      if (tvVirusKill == null) {
        break missingId;
      }

      id = R.id.tv_wechat_clean;
      TextView tvWechatClean = rootView.findViewById(id);
      if (tvWechatClean == null) {
        break missingId;
      }

      id = R.id.tv_wechat_clean_line_one;
      View tvWechatCleanLineOne = rootView.findViewById(id);
      if (tvWechatCleanLineOne == null) {
        break missingId;
      }

      id = R.id.tv_wechat_clean_line_three;
      View tvWechatCleanLineThree = rootView.findViewById(id);
      if (tvWechatCleanLineThree == null) {
        break missingId;
      }

      id = R.id.tv_wechat_clean_line_two;
      View tvWechatCleanLineTwo = rootView.findViewById(id);
      if (tvWechatCleanLineTwo == null) {
        break missingId;
      }

      id = R.id.v_home_hot_tools_icon;
      View vHomeHotToolsIcon = rootView.findViewById(id);
      if (vHomeHotToolsIcon == null) {
        break missingId;
      }

      id = R.id.v_on_pos;
      View vOnPos = rootView.findViewById(id);
      if (vOnPos == null) {
        break missingId;
      }

      id = R.id.v_recommend;
      View vRecommend = rootView.findViewById(id);
      if (vRecommend == null) {
        break missingId;
      }

      id = R.id.v_special_clean;
      View vSpecialClean = rootView.findViewById(id);
      if (vSpecialClean == null) {
        break missingId;
      }

      id = R.id.wechat_clean_line_tips;
      TextView wechatCleanLineTips = rootView.findViewById(id);
      if (wechatCleanLineTips == null) {
        break missingId;
      }

      // Looked up last, outside the alphabetical order of the other ids, so a missing tv_status is
      // reported only when every earlier id is present.
      id = R.id.tv_status;
      TextView tvStatus = rootView.findViewById(id);
      if (tvStatus == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order exactly; many neighbours share
      // a type, so a swapped pair would compile and silently bind the wrong views. The root is
      // cast again for the first parameter, and contentScrollView carries the same object.
      return new FragmentHomeBinding((ScrollView) rootView, actionBar, appsManagerLineTips, btnClean,
          clAppLock, clAppsManager, clCleanSize, clCpuCool, clImageRecovery, clImageSimilar,
          clNetworkDetect, clNotificationClean, clShortVideoClean, clWechatClean, cleaner,
          drawerMenu, homeHotTools, homeTopGreenPic, homeTopRedPic, imageRecoveryLineTips,
          imageSimilarLineTips, ivBatterySaver, ivEvent, ivPermissionBubble, ivPhoneBoost,
          ivVirusKill, llBatterySaver, llPhoneBoost, llVirusKill, statusView, mcBatterySaverMarker,
          mcVirusKillMarker, permissionTips, shortVideoCleanLineTips, contentScrollView,
          tvAppsManager, tvAppsManagerLineOne, tvAppsManagerLineThree, tvAppsManagerLineTwo,
          tvBatterySaver, tvCleanSize, tvCleanTips, tvCleanUnit, tvGreenCleanBtn, tvImageRecovery,
          tvImageRecoveryLineOne, tvImageRecoveryLineThree, tvImageRecoveryLineTwo, tvImageSimilar,
          tvImageSimilarLineOne, tvImageSimilarLineThree, tvImageSimilarLineTwo,
          tvPermissionBubble, tvPhoneBoost, tvRecommend, tvRedCleanBtn, tvShortVideoClean,
          tvShortVideoCleanLineOne, tvShortVideoCleanLineThree, tvShortVideoCleanLineTwo,
          tvSpecialClean, tvVirusKill, tvWechatClean, tvWechatCleanLineOne,
          tvWechatCleanLineThree, tvWechatCleanLineTwo, vHomeHotToolsIcon, vOnPos, vRecommend,
          vSpecialClean, wechatCleanLineTips, tvStatus);
    }
    // Reached only through a break. getResourceName turns the failing integer id into its full
    // package:type/entry name, so the message identifies the layout entry instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the decoded prefix followed by the resource name; a NullPointerException is
    // thrown because the required view reference would otherwise have been null.
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}

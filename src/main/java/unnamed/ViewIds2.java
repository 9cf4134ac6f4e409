/*
 * Gives 1213 names to distinct int values that together fill the unbroken run 0x7f0a0000 through
 * 0x7f0a04bc. Other code can use a readable name wherever an id is needed, and any id in the run
 * maps back to exactly one name here. Most fields carry their value in the declaration and are
 * compile-time constants. Nineteen are blank finals whose values come from the static block at the
 * end, and those values fill the gaps between the declared ones. Class initialization runs that
 * block once, and nothing here writes or reads the fields afterwards, so there is no mutable
 * shared state and no call order to follow.
 */
package unnamed;

/**
 * Marked final, so no subclass can add ids or hide them with fields of the same name. No
 * constructor is declared, so Java supplies a public no-argument one, but an instance carries
 * nothing because every field is static. Callers read ids as ViewIds2.name, and because each field
 * is final, an assignment anywhere outside its single initializer is a compile error.
 */
public final class ViewIds2 {
  /**
   * Values rise by one in step with the case-sensitive character order of the names: digits sort
   * before uppercase letters, uppercase before the underscore, and the underscore before
   * lowercase. ALT sorts first, so it holds the base 0x7f0a0000, which is 2131361792 in decimal.
   * Masking any id with 0xFFFF gives how many ids here are lower; for example textView,
   * 0x7f0a03a8, gives 0x3a8, which is 936.
   */
  public static final int ALT=0x7f0a0000;
  /**
   * This field, like every other field with an initializer, is a constant variable in the Java
   * sense, so each read of it is resolved at compile time and the number is fixed into the reading
   * class. A change to a value here only reaches a caller once that caller is recompiled. Reading
   * such a field never triggers initialization of this class and never runs its static block.
   */
  public static final int AttachmentName=0x7f0a0001;
  public static final int AttachmentNameText=0x7f0a0002;
  /**
   * BOTTOM_END sorts before BOTTOM_START because 'E' precedes 'S', which gives them 0x7f0a0003 and
   * 0x7f0a0004. TOP_END and TOP_START further down follow the same rule at 0x7f0a0020 and
   * 0x7f0a0021. Paired names get adjacent values only when no other name sorts between them.
   */
  public static final int BOTTOM_END=0x7f0a0003;
  public static final int BOTTOM_START=0x7f0a0004;
  /**
   * BafDetailListView follows BOTTOM_START because its second character, lowercase 'a' (0x61), is
   * above uppercase 'O' (0x4F). A mixed-case name therefore lands after all-caps names that share
   * its first letter, and names differing only in case can end up far apart.
   */
  public static final int BafDetailListView=0x7f0a0005;
  public static final int CTRL=0x7f0a0006;
  /**
   * ExpanseClaimFile, ExpanseClaimFileName and ExpanseClaimFilesLayout take 0x7f0a0007 to
   * 0x7f0a0009 in that order. A name that is a prefix of another always sorts first, and 'N'
   * (0x4E) sorts before 's' (0x73), which puts FileName ahead of FilesLayout.
   */
  public static final int ExpanseClaimFile=0x7f0a0007;
  public static final int ExpanseClaimFileName=0x7f0a0008;
  public static final int ExpanseClaimFilesLayout=0x7f0a0009;
  public static final int FUNCTION=0x7f0a000a;
  /**
   * FrameLayout01 sits at 0x7f0a000b, far from frame (0x7f0a01b2) and frameLayout (0x7f0a01b3),
   * because its capital F places it among the uppercase-initial names. Any lookup by name has to
   * compare case-sensitively, or it may return the wrong one of these three.
   */
  public static final int FrameLayout01=0x7f0a000b;
  public static final int LinearLayout03=0x7f0a000c;
  /**
   * LinearLayoutForBafId comes before the LinearLayoutForInstanceID group because 'B' precedes 'I'
   * at the first differing character. That character alone decides the order, so the length of the
   * rest of the name has no effect.
   */
  public static final int LinearLayoutForBafId=0x7f0a000d;
  /**
   * The seven LinearLayoutForInstanceID names run from 0x7f0a000e to 0x7f0a0014: the bare name
   * first, then suffixes 1 to 6. LinearLayoutForInstanceIDBAF comes last at 0x7f0a0015, because
   * digits sort before uppercase letters.
   */
  public static final int LinearLayoutForInstanceID=0x7f0a000e;
  public static final int LinearLayoutForInstanceID1=0x7f0a000f;
  public static final int LinearLayoutForInstanceID2=0x7f0a0010;
  public static final int LinearLayoutForInstanceID3=0x7f0a0011;
  public static final int LinearLayoutForInstanceID4=0x7f0a0012;
  public static final int LinearLayoutForInstanceID5=0x7f0a0013;
  public static final int LinearLayoutForInstanceID6=0x7f0a0014;
  public static final int LinearLayoutForInstanceIDBAF=0x7f0a0015;
  /**
   * LinearLayoutForTafId takes 0x7f0a0016, right after the InstanceID group, because 'T' follows
   * 'I'. It is not placed beside LinearLayoutForBafId even though the two names share a pattern.
   */
  public static final int LinearLayoutForTafId=0x7f0a0016;
  public static final int META=0x7f0a0017;
  public static final int NO_DEBUG=0x7f0a0018;
  /**
   * RelativeLayout01 sits between NO_DEBUG and SHIFT at 0x7f0a0019. All-caps and mixed-case names
   * interleave, because each character is compared separately and there is no rule for whether a
   * whole name is capitalized.
   */
  public static final int RelativeLayout01=0x7f0a0019;
  public static final int SHIFT=0x7f0a001a;
  /**
   * SHOW_ALL, SHOW_PATH and SHOW_PROGRESS follow each other at 0x7f0a001b to 0x7f0a001d. PATH
   * precedes PROGRESS because 'A' comes before 'R' at their second letters.
   */
  public static final int SHOW_ALL=0x7f0a001b;
  public static final int SHOW_PATH=0x7f0a001c;
  public static final int SHOW_PROGRESS=0x7f0a001d;
  /**
   * SYM takes 0x7f0a001e ahead of SearchImage at 0x7f0a001f, because uppercase 'Y' (0x59) is below
   * lowercase 'e' (0x65). SearchImage is also the last name before TOP_END.
   */
  public static final int SYM=0x7f0a001e;
  public static final int SearchImage=0x7f0a001f;
  public static final int TOP_END=0x7f0a0020;
  public static final int TOP_START=0x7f0a0021;
  /**
   * This name begins with an underscore (0x5F), which falls between uppercase and lowercase
   * letters. It therefore takes 0x7f0a0022, after every uppercase-initial name and just before
   * about_content_layout at 0x7f0a0023, the first lowercase-initial one.
   */
  public static final int _ly_foodcart_menu_add_cart=0x7f0a0022;
  public static final int about_content_layout=0x7f0a0023;
  public static final int about_tppc_layout=0x7f0a0024;
  public static final int acHeatingRecycler=0x7f0a0025;
  /**
   * ac_search follows acHeatingRecycler because uppercase 'H' sorts below the underscore. An
   * underscore inside a name pushes it after any name that has a capital letter at the same
   * position.
   */
  public static final int ac_search=0x7f0a0026;
  public static final int accelerate=0x7f0a0027;
  public static final int accessibility_action_clickable_span=0x7f0a0028;
  /**
   * The 32 accessibility_custom_action names occupy 0x7f0a0029 to 0x7f0a0048 in string order, not
   * numeric order: _10 to _19 sit between _1 and _2. The id for suffix n therefore cannot be found
   * as _0 plus n; _2 is at 0x7f0a0035, which is 12 above _0 at 0x7f0a0029.
   */
  public static final int accessibility_custom_action_0=0x7f0a0029;
  public static final int accessibility_custom_action_1=0x7f0a002a;
  public static final int accessibility_custom_action_10=0x7f0a002b;
  public static final int accessibility_custom_action_11=0x7f0a002c;
  public static final int accessibility_custom_action_12=0x7f0a002d;
  public static final int accessibility_custom_action_13=0x7f0a002e;
  public static final int accessibility_custom_action_14=0x7f0a002f;
  public static final int accessibility_custom_action_15=0x7f0a0030;
  public static final int accessibility_custom_action_16=0x7f0a0031;
  public static final int accessibility_custom_action_17=0x7f0a0032;
  public static final int accessibility_custom_action_18=0x7f0a0033;
  public static final int accessibility_custom_action_19=0x7f0a0034;
  public static final int accessibility_custom_action_2=0x7f0a0035;
  /**
   * accessibility_custom_action_20 to _29 follow _2 in the same way, filling 0x7f0a0036 to
   * 0x7f0a003f, before _3 takes 0x7f0a0040. A two-digit suffix always sorts right after the
   * one-digit suffix that starts it.
   */
  public static final int accessibility_custom_action_20=0x7f0a0036;
  public static final int accessibility_custom_action_21=0x7f0a0037;
  public static final int accessibility_custom_action_22=0x7f0a0038;
  public static final int accessibility_custom_action_23=0x7f0a0039;
  public static final int accessibility_custom_action_24=0x7f0a003a;
  public static final int accessibility_custom_action_25=0x7f0a003b;
  public static final int accessibility_custom_action_26=0x7f0a003c;
  public static final int accessibility_custom_action_27=0x7f0a003d;
  public static final int accessibility_custom_action_28=0x7f0a003e;
  public static final int accessibility_custom_action_29=0x7f0a003f;
  public static final int accessibility_custom_action_3=0x7f0a0040;
  /**
   * _30 and _31 sit between _3 and _4, at 0x7f0a0041 and 0x7f0a0042. The run ends with _9 at
   * 0x7f0a0048, which is 31 above _0 and matches the 32 names in the group.
   */
  public static final int accessibility_custom_action_30=0x7f0a0041;
  public static final int accessibility_custom_action_31=0x7f0a0042;
  public static final int accessibility_custom_action_4=0x7f0a0043;
  public static final int accessibility_custom_action_5=0x7f0a0044;
  public static final int accessibility_custom_action_6=0x7f0a0045;
  public static final int accessibility_custom_action_7=0x7f0a0046;
  public static final int accessibility_custom_action_8=0x7f0a0047;
  public static final int accessibility_custom_action_9=0x7f0a0048;
  /**
   * action0 takes 0x7f0a0049, ahead of action_bar at 0x7f0a004a, because the digit '0' (0x30) is
   * below the underscore (0x5F). A digit suffix always precedes an underscore suffix on the same
   * stem.
   */
  public static final int action0=0x7f0a0049;
  public static final int action_bar=0x7f0a004a;
  public static final int action_bar_activity_content=0x7f0a004b;
  public static final int action_bar_container=0x7f0a004c;
  public static final int action_bar_root=0x7f0a004d;
  public static final int action_bar_spinner=0x7f0a004e;
  public static final int action_bar_subtitle=0x7f0a004f;
  public static final int action_bar_title=0x7f0a0050;
  public static final int action_container=0x7f0a0051;
  public static final int action_context_bar=0x7f0a0052;
  public static final int action_divider=0x7f0a0053;
  public static final int action_image=0x7f0a0054;
  public static final int action_menu_divider=0x7f0a0055;
  public static final int action_menu_presenter=0x7f0a0056;
  public static final int action_mode_bar=0x7f0a0057;
  public static final int action_mode_bar_stub=0x7f0a0058;
  public static final int action_mode_close_button=0x7f0a0059;
  public static final int action_new=0x7f0a005a;
  public static final int action_text=0x7f0a005b;
  public static final int actions=0x7f0a005c;
  public static final int activity_chooser_view_content=0x7f0a005d;
  /**
   * add and adjacent take the declared values 0x7f0a005e and 0x7f0a005f. The next declared value,
   * on albumthumbnailcard, is 0x7f0a0064, and the four numbers between them belong to blank finals
   * assigned in the static block.
   */
  public static final int add=0x7f0a005e;
  public static final int adjacent=0x7f0a005f;
  /**
   * albumFrame has no initializer, so it is a blank final whose value, 0x7f0a0060, comes from the
   * static block. It is not a constant variable: it cannot be used as a switch case label or an
   * annotation element value, and reading it from another class triggers this class's
   * initialization.
   */
  public static final int albumFrame;
  /**
   * albumselection follows albumFrame because uppercase 'F' sorts before 's'. Together with
   * albumsrecyclerview and albumthumbnail, it receives a value from 0x7f0a0061 to 0x7f0a0063 in
   * the static block, in the same order as here.
   */
  public static final int albumselection;
  public static final int albumsrecyclerview;
  public static final int albumthumbnail;
  /**
   * albumthumbnailcard is a declared constant wedged between blank finals. Its literal,
   * 0x7f0a0064, is one above the static-block value of albumthumbnail, so keeping values distinct
   * means checking both the declarations and the block whenever either side changes.
   */
  public static final int albumthumbnailcard=0x7f0a0064;
  /**
   * albumtitle is blank and gets 0x7f0a0065 in the static block, between the declared
   * albumthumbnailcard at 0x7f0a0064 and alertTitle at 0x7f0a0066. Looking only at the
   * declarations, that number seems unused.
   */
  public static final int albumtitle;
  public static final int alertTitle=0x7f0a0066;
  public static final int aligned=0x7f0a0067;
  public static final int all=0x7f0a0068;
  /**
   * allowAccessButton and allowAccessFrame are blank finals assigned 0x7f0a0069 and 0x7f0a006a.
   * They fill the space between the declared all (0x7f0a0068) and always (0x7f0a006b), and 'B'
   * before 'F' orders them.
   */
  public static final int allowAccessButton;
  public static final int allowAccessFrame;
  public static final int always=0x7f0a006b;
  public static final int animateToEnd=0x7f0a006c;
  public static final int animateToStart=0x7f0a006d;
  public static final int app_bar=0x7f0a006e;
  public static final int arc=0x7f0a006f;
  public static final int art_container=0x7f0a0070;
  public static final int art_list=0x7f0a0071;
  public static final int asConfigured=0x7f0a0072;
  public static final int assigned_to=0x7f0a0073;
  public static final int assigned_to_layout=0x7f0a0074;
  public static final int assigned_to_spinner=0x7f0a0075;
  public static final int async=0x7f0a0076;
  public static final int auto=0x7f0a0077;
  public static final int autoComplete=0x7f0a0078;
  public static final int autoCompleteTextViewFrom=0x7f0a0079;
  public static final int autoCompleteTextViewSearch=0x7f0a007a;
  public static final int autoCompleteTextViewTo=0x7f0a007b;
  public static final int autoCompleteTextViewTravelFrom=0x7f0a007c;
  public static final int autoCompleteTextViewTravelTo=0x7f0a007d;
  public static final int autoCompleteToEnd=0x7f0a007e;
  public static final int autoCompleteToStart=0x7f0a007f;
  public static final int autoSearchLayout=0x7f0a0080;
  /**
   * backFrame is blank and receives 0x7f0a0081, closing the gap between autoSearchLayout at
   * 0x7f0a0080 and barrier at 0x7f0a0082. Because it is not a constant variable, a caller sees a
   * changed value here without being recompiled.
   */
  public static final int backFrame;
  public static final int barrier=0x7f0a0082;
  public static final int baseline=0x7f0a0083;
  public static final int beginOnFirstDraw=0x7f0a0084;
  public static final int beginning=0x7f0a0085;
  /**
   * bigimage is blank and gets 0x7f0a0086 in the static block, which falls between the declared
   * beginning (0x7f0a0085) and blocking (0x7f0a0087).
   */
  public static final int bigimage;
  public static final int blocking=0x7f0a0087;
  public static final int bottom=0x7f0a0088;
  public static final int bottom_button=0x7f0a0089;
  public static final int bottom_layout=0x7f0a008a;
  public static final int bounce=0x7f0a008b;
  /**
   * btn323Submit heads the btn names at 0x7f0a008c, because the digit '3' sorts below every
   * letter. btnArtGallery follows at 0x7f0a008d.
   */
  public static final int btn323Submit=0x7f0a008c;
  public static final int btnArtGallery=0x7f0a008d;
  public static final int btnBAFSubmit=0x7f0a008e;
  public static final int btnCHQApp=0x7f0a008f;
  public static final int btnContactus=0x7f0a0090;
  public static final int btnE2E=0x7f0a0091;
  public static final int btnE2E132=0x7f0a0092;
  public static final int btnEC=0x7f0a0093;
  public static final int btnEmpDirectory=0x7f0a0094;
  public static final int btnFacilityEthicsHotline=0x7f0a0095;
  public static final int btnFacilityFbatWork=0x7f0a0096;
  public static final int btnFacilityWorkday=0x7f0a0097;
  public static final int btnFacilityWowPortal=0x7f0a0098;
  public static final int btnFoodApp=0x7f0a0099;
  public static final int btnMapArrow=0x7f0a009a;
  public static final int btnMapArrowText=0x7f0a009b;
  public static final int btnMapChanger=0x7f0a009c;
  public static final int btnMapLocationChanger=0x7f0a009d;
  public static final int btnMyActions=0x7f0a009e;
  public static final int btnNo=0x7f0a009f;
  public static final int btnPolicy=0x7f0a00a0;
  public static final int btnRefreshEmployeeDirectory=0x7f0a00a1;
  public static final int btnSteps=0x7f0a00a2;
  public static final int btnSubmit=0x7f0a00a3;
  public static final int btnTre=0x7f0a00a4;
  public static final int btnViewDetail=0x7f0a00a5;
  public static final int btnYes=0x7f0a00a6;
  /**
   * btn_345_maps takes 0x7f0a00a7, after btnYes at 0x7f0a00a6, because the underscore sorts above
   * uppercase 'Y'. The btn_ names then run through btn_weekly at 0x7f0a00c6.
   */
  public static final int btn_345_maps=0x7f0a00a7;
  public static final int btn_add_cart_minus=0x7f0a00a8;
  public static final int btn_add_cart_plus=0x7f0a00a9;
  public static final int btn_add_cart_submit=0x7f0a00aa;
  public static final int btn_add_detail=0x7f0a00ab;
  public static final int btn_art_gallery=0x7f0a00ac;
  public static final int btn_claim=0x7f0a00ad;
  public static final int btn_click_here=0x7f0a00ae;
  public static final int btn_confirm=0x7f0a00af;
  public static final int btn_content=0x7f0a00b0;
  public static final int btn_ec_add=0x7f0a00b1;
  public static final int btn_enroll_dependent=0x7f0a00b2;
  public static final int btn_expenseclaim_expense_type_add=0x7f0a00b3;
  public static final int btn_expenseclaim_expense_type_add_subtype=0x7f0a00b4;
  public static final int btn_expenseclaim_final_submit=0x7f0a00b5;
  public static final int btn_food_cart=0x7f0a00b6;
  public static final int btn_limit_tracking=0x7f0a00b7;
  public static final int btn_logout=0x7f0a00b8;
  public static final int btn_medical_claim=0x7f0a00b9;
  public static final int btn_medicalclaim_claim_ipd_add=0x7f0a00ba;
  public static final int btn_medicalclaim_claim_opd_add=0x7f0a00bb;
  public static final int btn_min=0x7f0a00bc;
  public static final int btn_monthly=0x7f0a00bd;
  public static final int btn_next=0x7f0a00be;
  public static final int btn_plus=0x7f0a00bf;
  public static final int btn_policy_guidelines=0x7f0a00c0;
  public static final int btn_prev=0x7f0a00c1;
  public static final int btn_subway_options_next=0x7f0a00c2;
  public static final int btn_today=0x7f0a00c3;
  public static final int btn_tppc=0x7f0a00c4;
  public static final int btn_tppc_vote=0x7f0a00c5;
  public static final int btn_weekly=0x7f0a00c6;
  /**
   * btnapprove starts the lowercase btn names at 0x7f0a00c7, after btn_weekly, because lowercase
   * 'a' sorts above the underscore. btnapprove2 follows it directly, since a name that is a prefix
   * of another sorts first.
   */
  public static final int btnapprove=0x7f0a00c7;
  public static final int btnapprove2=0x7f0a00c8;
  public static final int btnfromDetail=0x7f0a00c9;
  public static final int btnpoolcar=0x7f0a00ca;
  public static final int btnreject=0x7f0a00cb;
  public static final int btnreject2=0x7f0a00cc;
  public static final int btnsubmitfeedback=0x7f0a00cd;
  public static final int btntaf=0x7f0a00ce;
  public static final int btntoDetail=0x7f0a00cf;
  public static final int btnweather=0x7f0a00d0;
  public static final int budget_owner_spinner=0x7f0a00d1;
  public static final int buttonPanel=0x7f0a00d2;
  public static final int cache_measures=0x7f0a00d3;
  /**
   * cafe1, cafe2 and cafe3 come before cafe_image because digits sort below the underscore. They
   * take 0x7f0a00d4 to 0x7f0a00d6, and cafe_image takes 0x7f0a00d7.
   */
  public static final int cafe1=0x7f0a00d4;
  public static final int cafe2=0x7f0a00d5;
  public static final int cafe3=0x7f0a00d6;
  public static final int cafe_image=0x7f0a00d7;
  public static final int cafe_name=0x7f0a00d8;
  public static final int call_icon=0x7f0a00d9;
  public static final int call_layout=0x7f0a00da;
  public static final int cancel=0x7f0a00db;
  public static final int cancel_action=0x7f0a00dc;
  public static final int cancel_button=0x7f0a00dd;
  public static final int category=0x7f0a00de;
  public static final int cbMainCategory=0x7f0a00df;
  public static final int cbSubCategory=0x7f0a00e0;
  public static final int cb_advance=0x7f0a00e1;
  public static final int cb_international=0x7f0a00e2;
  public static final int cb_medicalclaim_add_claim_drug_checkbox=0x7f0a00e3;
  public static final int cb_medicalclaim_add_claim_sufferbefore_checkbox=0x7f0a00e4;
  public static final int cb_official_accomodation=0x7f0a00e5;
  public static final int cb_pick_drop=0x7f0a00e6;
  public static final int cb_visa=0x7f0a00e7;
  public static final int center=0x7f0a00e8;
  public static final int centerCrop=0x7f0a00e9;
  public static final int centerInside=0x7f0a00ea;
  public static final int center_horizontal=0x7f0a00eb;
  public static final int center_vertical=0x7f0a00ec;
  public static final int central_list_container=0x7f0a00ed;
  public static final int central_list_container_VC=0x7f0a00ee;
  public static final int central_list_container_tea=0x7f0a00ef;
  public static final int chain=0x7f0a00f0;
  public static final int chains=0x7f0a00f1;
  public static final int chart=0x7f0a00f2;
  public static final int chart_bottom=0x7f0a00f3;
  public static final int chart_middle=0x7f0a00f4;
  public static final int chart_top=0x7f0a00f5;
  /**
   * checkBox (0x7f0a00f6) and checkbox (0x7f0a00fa) differ only in the case of one letter, yet
   * they name different values. checkBoxAttachments and the two CCToLineManager names sort between
   * them, because 'B' is below 'b'.
   */
  public static final int checkBox=0x7f0a00f6;
  public static final int checkBoxAttachments=0x7f0a00f7;
  public static final int checkBoxCCToLineManager=0x7f0a00f8;
  public static final int checkBoxCCToLineManagerView=0x7f0a00f9;
  /**
   * checkbox is a blank final set to 0x7f0a00fa in the static block. Unlike checkBox above, it
   * cannot appear as a switch case label, so code that switches over ids has to test it with an if
   * or equality check.
   */
  public static final int checkbox;
  public static final int checked=0x7f0a00fb;
  public static final int chip=0x7f0a00fc;
  public static final int chip1=0x7f0a00fd;
  public static final int chip2=0x7f0a00fe;
  public static final int chip3=0x7f0a00ff;
  public static final int chip_group=0x7f0a0100;
  public static final int chronometer=0x7f0a0101;
  public static final int circle_center=0x7f0a0102;
  public static final int clear_text=0x7f0a0103;
  public static final int clip_horizontal=0x7f0a0104;
  public static final int clip_vertical=0x7f0a0105;
  public static final int clockwise=0x7f0a0106;
  public static final int collapseActionView=0x7f0a0107;
  public static final int confirm_button=0x7f0a0108;
  public static final int container=0x7f0a0109;
  public static final int content=0x7f0a010a;
  public static final int contentPanel=0x7f0a010b;
  public static final int content_view=0x7f0a010c;
  public static final int contiguous=0x7f0a010d;
  public static final int coordinator=0x7f0a010e;
  public static final int cos=0x7f0a010f;
  public static final int counterclockwise=0x7f0a0110;
  public static final int custom=0x7f0a0111;
  public static final int customPanel=0x7f0a0112;
  public static final int cut=0x7f0a0113;
  public static final int cv_limit_tracking_item=0x7f0a0114;
  public static final int cv_medicalclaim_dependent_detail_comment=0x7f0a0115;
  public static final int date_picker_actions=0x7f0a0116;
  public static final int decelerate=0x7f0a0117;
  public static final int decelerateAndComplete=0x7f0a0118;
  public static final int decor_content_parent=0x7f0a0119;
  public static final int default_activity_button=0x7f0a011a;
  public static final int deltaRelative=0x7f0a011b;
  public static final int department_spinner=0x7f0a011c;
  public static final int dependency_ordering=0x7f0a011d;
  public static final int dependent_container=0x7f0a011e;
  public static final int design_bottom_sheet=0x7f0a011f;
  public static final int design_menu_item_action_area=0x7f0a0120;
  public static final int design_menu_item_action_area_stub=0x7f0a0121;
  public static final int design_menu_item_text=0x7f0a0122;
  public static final int design_navigation_view=0x7f0a0123;
  public static final int dialog_button=0x7f0a0124;
  public static final int dimensions=0x7f0a0125;
  public static final int direct=0x7f0a0126;
  public static final int disableHome=0x7f0a0127;
  public static final int disablePostScroll=0x7f0a0128;
  public static final int disableScroll=0x7f0a0129;
  public static final int disablestate=0x7f0a012a;
  public static final int disjoint=0x7f0a012b;
  public static final int division_spinner=0x7f0a012c;
  /**
   * done is blank and receives 0x7f0a012d in the static block, between division_spinner
   * (0x7f0a012c) and dragDown (0x7f0a012e).
   */
  public static final int done;
  public static final int dragDown=0x7f0a012e;
  public static final int dragEnd=0x7f0a012f;
  public static final int dragLeft=0x7f0a0130;
  public static final int dragRight=0x7f0a0131;
  public static final int dragStart=0x7f0a0132;
  public static final int dragUp=0x7f0a0133;
  public static final int drawer_layout=0x7f0a0134;
  public static final int dropdown_menu=0x7f0a0135;
  /**
   * durationFrame and durationLabel are the only consecutive pair of blank finals in this stretch.
   * They get 0x7f0a0136 and 0x7f0a0137, between dropdown_menu at 0x7f0a0135 and easeIn at
   * 0x7f0a0138.
   */
  public static final int durationFrame;
  public static final int durationLabel;
  public static final int easeIn=0x7f0a0138;
  public static final int easeInOut=0x7f0a0139;
  public static final int easeOut=0x7f0a013a;
  public static final int ec_panel_employee_details=0x7f0a013b;
  public static final int ec_panel_expense_final=0x7f0a013c;
  public static final int ec_panel_expense_subtype=0x7f0a013d;
  public static final int ec_panel_expense_type=0x7f0a013e;
  public static final int edit=0x7f0a013f;
  public static final int editTextDialogUserInput=0x7f0a0140;
  public static final int editTextTime=0x7f0a0141;
  public static final int edit_query=0x7f0a0142;
  public static final int edt_budget_limit=0x7f0a0143;
  public static final int edt_invoice_detail=0x7f0a0144;
  public static final int edt_requiement=0x7f0a0145;
  public static final int elastic=0x7f0a0146;
  public static final int email=0x7f0a0147;
  public static final int email_sign_in_button=0x7f0a0148;
  public static final int empDirListView=0x7f0a0149;
  public static final int empty=0x7f0a014a;
  public static final int end=0x7f0a014b;
  public static final int endToStart=0x7f0a014c;
  public static final int end_padder=0x7f0a014d;
  public static final int enterAlways=0x7f0a014e;
  public static final int enterAlwaysCollapsed=0x7f0a014f;
  public static final int et_advance_amount=0x7f0a0150;
  public static final int et_comment=0x7f0a0151;
  public static final int et_distance=0x7f0a0152;
  public static final int et_email=0x7f0a0153;
  public static final int et_event_number=0x7f0a0154;
  public static final int et_expenseclaim_advance_amount=0x7f0a0155;
  public static final int et_expenseclaim_amount=0x7f0a0156;
  public static final int et_expenseclaim_desc=0x7f0a0157;
  public static final int et_expenseclaim_details_advance_amount=0x7f0a0158;
  public static final int et_expenseclaim_details_amount=0x7f0a0159;
  public static final int et_expenseclaim_details_desc=0x7f0a015a;
  public static final int et_expenseclaim_details_glcode=0x7f0a015b;
  public static final int et_expenseclaim_details_purpose=0x7f0a015c;
  public static final int et_expenseclaim_details_quantity=0x7f0a015d;
  public static final int et_expenseclaim_details_rate=0x7f0a015e;
  public static final int et_expenseclaim_details_total_amount=0x7f0a015f;
  public static final int et_expenseclaim_final_approvingauthority=0x7f0a0160;
  public static final int et_expenseclaim_final_division=0x7f0a0161;
  public static final int et_expenseclaim_final_netadvances=0x7f0a0162;
  public static final int et_expenseclaim_final_netamount=0x7f0a0163;
  public static final int et_expenseclaim_final_total=0x7f0a0164;
  public static final int et_expenseclaim_glcode=0x7f0a0165;
  public static final int et_expenseclaim_purpose=0x7f0a0166;
  public static final int et_expenseclaim_quantity=0x7f0a0167;
  public static final int et_expenseclaim_rate=0x7f0a0168;
  public static final int et_expenseclaim_total_amount=0x7f0a0169;
  public static final int et_from=0x7f0a016a;
  public static final int et_invitee_name=0x7f0a016b;
  public static final int et_item_required=0x7f0a016c;
  public static final int et_medicalclaim_add_claim_diagnosis=0x7f0a016d;
  public static final int et_medicalclaim_add_claim_doctir_name=0x7f0a016e;
  public static final int et_medicalclaim_add_claim_drug_presecription=0x7f0a016f;
  public static final int et_medicalclaim_add_claim_folio_no=0x7f0a0170;
  public static final int et_medicalclaim_add_claim_hospital_name=0x7f0a0171;
  public static final int et_medicalclaim_add_claim_illness_detail=0x7f0a0172;
  public static final int et_medicalclaim_add_claim_remarks=0x7f0a0173;
  public static final int et_medicalclaim_add_dependent_cnic=0x7f0a0174;
  public static final int et_medicalclaim_add_dependent_firstname=0x7f0a0175;
  public static final int et_medicalclaim_add_dependent_lastname=0x7f0a0176;
  public static final int et_medicalclaim_add_dependent_remarks=0x7f0a0177;
  public static final int et_medicalclaim_claim_ipd_amount=0x7f0a0178;
  public static final int et_medicalclaim_claim_ipd_item_receipt_no=0x7f0a0179;
  public static final int et_medicalclaim_claim_opd_amount=0x7f0a017a;
  public static final int et_medicalclaim_claim_opd_folio_number=0x7f0a017b;
  public static final int et_medicalclaim_claim_opd_serial_number=0x7f0a017c;
  public static final int et_official_accommodation=0x7f0a017d;
  public static final int et_personal_accommodation=0x7f0a017e;
  public static final int et_phone_num=0x7f0a017f;
  public static final int et_pick_info=0x7f0a0180;
  public static final int et_post_code=0x7f0a0181;
  public static final int et_project_code=0x7f0a0182;
  public static final int et_reason_justification=0x7f0a0183;
  public static final int et_schedule_date=0x7f0a0184;
  public static final int et_schedule_time=0x7f0a0185;
  public static final int et_to=0x7f0a0186;
  public static final int event_spinner=0x7f0a0187;
  public static final int exitUntilCollapsed=0x7f0a0188;
  public static final int expand_activities_button=0x7f0a0189;
  public static final int expanded_menu=0x7f0a018a;
  public static final int expenseclaim_employee_layout=0x7f0a018b;
  public static final int expenseclaim_listView=0x7f0a018c;
  public static final int fab=0x7f0a018d;
  public static final int fab_new_travel=0x7f0a018e;
  public static final int fade=0x7f0a018f;
  public static final int fill=0x7f0a0190;
  public static final int fill_horizontal=0x7f0a0191;
  public static final int fill_vertical=0x7f0a0192;
  public static final int filled=0x7f0a0193;
  public static final int fitCenter=0x7f0a0194;
  public static final int fitEnd=0x7f0a0195;
  public static final int fitStart=0x7f0a0196;
  public static final int fitToContents=0x7f0a0197;
  public static final int fitXY=0x7f0a0198;
  public static final int fixed=0x7f0a0199;
  public static final int fl_foodcart_contact_no=0x7f0a019a;
  public static final int fl_foodcart_discount=0x7f0a019b;
  public static final int flip=0x7f0a019c;
  public static final int floating=0x7f0a019d;
  public static final int focusCrop=0x7f0a019e;
  public static final int foodcart_checkout_account_number=0x7f0a019f;
  public static final int foodcart_checkout_delete_icon=0x7f0a01a0;
  public static final int foodcart_checkout_desc=0x7f0a01a1;
  public static final int foodcart_checkout_submit=0x7f0a01a2;
  public static final int foodcart_container=0x7f0a01a3;
  public static final int foodcart_history=0x7f0a01a4;
  public static final int foodcart_history_cafe_name=0x7f0a01a5;
  public static final int foodcart_history_date=0x7f0a01a6;
  public static final int foodcart_history_image=0x7f0a01a7;
  public static final int foodcart_history_status=0x7f0a01a8;
  public static final int foodcart_history_total_price=0x7f0a01a9;
  public static final int foodcart_menu_layout=0x7f0a01aa;
  public static final int foodcart_offer_layout=0x7f0a01ab;
  /**
   * fooscart_history_description takes 0x7f0a01ac, after every foodcart name, because the fourth
   * letters compare as 'd' before 's'. That places it right before forever at 0x7f0a01ad.
   */
  public static final int fooscart_history_description=0x7f0a01ac;
  public static final int forever=0x7f0a01ad;
  public static final int frag_container=0x7f0a01ae;
  public static final int frag_pager=0x7f0a01af;
  public static final int fragmentAddQuery=0x7f0a01b0;
  public static final int fragment_container_view_tag=0x7f0a01b1;
  /**
   * frame is blank and gets 0x7f0a01b2 in the static block. frameLayout, declared right below at
   * 0x7f0a01b3, is a constant variable, so the two adjacent names differ in whether callers see a
   * value fixed at compile time.
   */
  public static final int frame;
  public static final int frameLayout=0x7f0a01b3;
  /**
   * fromDate at 0x7f0a01b4 and toDate at 0x7f0a0403 are far apart, although the names read as a
   * pair. Values follow spelling, so related names carry no fixed offset from each other.
   */
  public static final int fromDate=0x7f0a01b4;
  public static final int full=0x7f0a01b5;
  public static final int galleryIllusContent=0x7f0a01b6;
  public static final int galleryIllusTitle=0x7f0a01b7;
  public static final int ghost_view=0x7f0a01b8;
  public static final int ghost_view_holder=0x7f0a01b9;
  public static final int give_us_a_review_landmine_button=0x7f0a01ba;
  public static final int give_us_a_review_landmine_main_layout=0x7f0a01bb;
  public static final int give_us_a_review_landmine_text_1=0x7f0a01bc;
  public static final int give_us_a_review_landmine_text_2=0x7f0a01bd;
  public static final int glide_custom_view_target_tag=0x7f0a01be;
  public static final int gone=0x7f0a01bf;
  public static final int graph=0x7f0a01c0;
  public static final int graph_wrap=0x7f0a01c1;
  public static final int gridrl=0x7f0a01c2;
  public static final int group_divider=0x7f0a01c3;
  public static final int grouping=0x7f0a01c4;
  public static final int groups=0x7f0a01c5;
  public static final int guideline=0x7f0a01c6;
  public static final int header_layout=0x7f0a01c7;
  public static final int header_title=0x7f0a01c8;
  public static final int heading323=0x7f0a01c9;
  public static final int hideable=0x7f0a01ca;
  public static final int home=0x7f0a01cb;
  public static final int homeAsUp=0x7f0a01cc;
  public static final int honorRequest=0x7f0a01cd;
  public static final int icon=0x7f0a01ce;
  public static final int icon_group=0x7f0a01cf;
  public static final int icon_status=0x7f0a01d0;
  public static final int ifRoom=0x7f0a01d1;
  public static final int ignore=0x7f0a01d2;
  public static final int ignoreRequest=0x7f0a01d3;
  /**
   * image is blank and receives 0x7f0a01d4, between the declared ignoreRequest (0x7f0a01d3) and
   * imageActionIcon1 (0x7f0a01d5). Because it is a prefix of many names, it sorts before all of
   * them.
   */
  public static final int image;
  public static final int imageActionIcon1=0x7f0a01d5;
  public static final int imageActionIcon1Baf=0x7f0a01d6;
  public static final int imageButtonAlpha=0x7f0a01d7;
  /**
   * imageGrid is blank and gets 0x7f0a01d8 in the static block, which falls between
   * imageButtonAlpha at 0x7f0a01d7 and imageView at 0x7f0a01d9.
   */
  public static final int imageGrid;
  /**
   * imageView (0x7f0a01d9) and image_view (0x7f0a01e6) are distinct ids. The twelve imageView and
   * imageView… names between them sort first because uppercase 'V' is below the underscore.
   */
  public static final int imageView=0x7f0a01d9;
  public static final int imageView1=0x7f0a01da;
  public static final int imageViewClosed=0x7f0a01db;
  public static final int imageViewExpenseClaimDetails=0x7f0a01dc;
  public static final int imageViewExpenseClaimEdit=0x7f0a01dd;
  public static final int imageViewInProcess=0x7f0a01de;
  public static final int imageViewInProgress=0x7f0a01df;
  public static final int imageViewOpen=0x7f0a01e0;
  public static final int imageViewQueryRibbon=0x7f0a01e1;
  public static final int imageViewSearch=0x7f0a01e2;
  public static final int imageViewSearchExpenseClaim=0x7f0a01e3;
  public static final int imageViewSearchTaf=0x7f0a01e4;
  public static final int imageViewWithdrawn=0x7f0a01e5;
  public static final int image_view=0x7f0a01e6;
  public static final int img1=0x7f0a01e7;
  public static final int img2=0x7f0a01e8;
  public static final int img3=0x7f0a01e9;
  public static final int imgArt=0x7f0a01ea;
  public static final int imgCat=0x7f0a01eb;
  public static final int imgContent=0x7f0a01ec;
  public static final int imgDesc=0x7f0a01ed;
  public static final int imgRemove=0x7f0a01ee;
  public static final int img_bg_progress=0x7f0a01ef;
  public static final int imgcall=0x7f0a01f0;
  public static final int info=0x7f0a01f1;
  public static final int invisible=0x7f0a01f2;
  public static final int inward=0x7f0a01f3;
  public static final int italic=0x7f0a01f4;
  public static final int item_layout=0x7f0a01f5;
  public static final int item_model=0x7f0a01f6;
  public static final int item_name=0x7f0a01f7;
  public static final int item_position=0x7f0a01f8;
  public static final int item_touch_helper_previous_elevation=0x7f0a01f9;
  public static final int ivCategory=0x7f0a01fa;
  public static final int iv_cnic_back=0x7f0a01fb;
  public static final int iv_cnic_front=0x7f0a01fc;
  public static final int iv_contact_ribbon=0x7f0a01fd;
  public static final int iv_dependent_icon=0x7f0a01fe;
  public static final int iv_discount_ribbon=0x7f0a01ff;
  public static final int iv_medicalclaim_add_dependent_cnicback=0x7f0a0200;
  public static final int iv_medicalclaim_add_dependent_cnicfront=0x7f0a0201;
  public static final int iv_medicalclaim_claim_add_ipd_enpense_item_delete=0x7f0a0202;
  public static final int iv_medicalclaim_claim_add_ipd_enpense_item_edit=0x7f0a0203;
  public static final int iv_medicalclaim_claim_image=0x7f0a0204;
  public static final int iv_medicalclaim_dependent_status=0x7f0a0205;
  public static final int iv_policy=0x7f0a0206;
  public static final int iv_surveys=0x7f0a0207;
  public static final int iv_tppc_candidate_image=0x7f0a0208;
  public static final int jumpToEnd=0x7f0a0209;
  public static final int jumpToStart=0x7f0a020a;
  public static final int labeled=0x7f0a020b;
  public static final int layout=0x7f0a020c;
  public static final int layout_root=0x7f0a020d;
  public static final int lbl_travel_from=0x7f0a020e;
  public static final int lbl_travel_schedule=0x7f0a020f;
  public static final int lbl_travel_to=0x7f0a0210;
  public static final int lbl_type=0x7f0a0211;
  public static final int left=0x7f0a0212;
  public static final int leftToRight=0x7f0a0213;
  public static final int left_nav=0x7f0a0214;
  public static final int limit_container=0x7f0a0215;
  /**
   * line1 and line3 take adjacent values, 0x7f0a0216 and 0x7f0a0217. A digit in a name acts only
   * as a sort key and is not an offset from any base.
   */
  public static final int line1=0x7f0a0216;
  public static final int line3=0x7f0a0217;
  public static final int linear=0x7f0a0218;
  public static final int linearLayout=0x7f0a0219;
  public static final int list=0x7f0a021a;
  public static final int listMode=0x7f0a021b;
  public static final int listView=0x7f0a021c;
  public static final int listViewActionStatus=0x7f0a021d;
  public static final int listViewActionStatusBaf=0x7f0a021e;
  public static final int listViewActionStatustaf=0x7f0a021f;
  public static final int listViewEmpDownHierarchy=0x7f0a0220;
  public static final int listViewEmpupHierarchy=0x7f0a0221;
  public static final int listViewPendingTAf=0x7f0a0222;
  public static final int list_image=0x7f0a0223;
  public static final int list_item=0x7f0a0224;
  public static final int listview_background_shape=0x7f0a0225;
  public static final int ll=0x7f0a0226;
  public static final int llDesc=0x7f0a0227;
  public static final int llSchedule=0x7f0a0228;
  public static final int ll_add_dependents_cnic_images=0x7f0a0229;
  public static final int ll_attachment=0x7f0a022a;
  public static final int ll_container=0x7f0a022b;
  public static final int ll_container_list=0x7f0a022c;
  public static final int ll_master_panel_details=0x7f0a022d;
  public static final int ll_opdlist_paidamount=0x7f0a022e;
  public static final int ll_policies_main=0x7f0a022f;
  public static final int ll_subway_options_btn=0x7f0a0230;
  public static final int ll_tppc_main=0x7f0a0231;
  public static final int ll_tppc_splash=0x7f0a0232;
  public static final int location_spinner=0x7f0a0233;
  public static final int login=0x7f0a0234;
  public static final int login_activity_progressbar=0x7f0a0235;
  public static final int logo=0x7f0a0236;
  public static final int lvSubwayOptions=0x7f0a0237;
  public static final int ly_drug_prescribed=0x7f0a0238;
  public static final int ly_from_date=0x7f0a0239;
  public static final int ly_medicalclaim_add_claim_dateOfAdmit=0x7f0a023a;
  public static final int ly_medicalclaim_add_claim_dateOfDischarge=0x7f0a023b;
  public static final int ly_medicalclaim_add_claim_dateofillness=0x7f0a023c;
  public static final int ly_medicalclaim_add_claim_dateofnoticed=0x7f0a023d;
  public static final int ly_medicalclaim_add_claim_dateofrecovery=0x7f0a023e;
  public static final int ly_medicalclaim_add_claim_drug_checkbox=0x7f0a023f;
  public static final int ly_medicalclaim_add_claim_drug_checkbox_detail=0x7f0a0240;
  public static final int ly_medicalclaim_add_claim_illness_before_detail=0x7f0a0241;
  public static final int ly_medicalclaim_add_claim_sufferbefore_checkbox=0x7f0a0242;
  public static final int ly_medicalclaim_add_dependent_dateofbirth=0x7f0a0243;
  public static final int ly_medicalclaim_claim_add_idp_expense_list=0x7f0a0244;
  public static final int ly_medicalclaim_claim_add_ipd_add_item=0x7f0a0245;
  public static final int ly_medicalclaim_claim_add_ipd_add_more_item=0x7f0a0246;
  public static final int ly_medicalclaim_claim_add_ipd_list_item=0x7f0a0247;
  public static final int ly_medicalclaim_claim_add_opd_add_item=0x7f0a0248;
  public static final int ly_medicalclaim_claim_add_opd_add_more_item=0x7f0a0249;
  public static final int ly_medicalclaim_claim_add_opd_list_item=0x7f0a024a;
  public static final int ly_medicalclaim_claim_detail_admin_remarks=0x7f0a024b;
  public static final int ly_medicalclaim_claim_ipd_claim_item=0x7f0a024c;
  public static final int ly_medicalclaim_claim_ipd_item_date_receipt=0x7f0a024d;
  public static final int ly_medicalclaim_claim_ipd_patientname=0x7f0a024e;
  public static final int ly_medicalclaim_claim_ipd_type=0x7f0a024f;
  public static final int ly_medicalclaim_claim_item=0x7f0a0250;
  public static final int ly_medicalclaim_claim_opd_claim_item=0x7f0a0251;
  public static final int ly_medicalclaim_claim_opd_patientname=0x7f0a0252;
  public static final int ly_medicalclaim_dependent_item=0x7f0a0253;
  public static final int ly_medicalclaim_dependent_status=0x7f0a0254;
  public static final int ly_same_illness_suffered_before=0x7f0a0255;
  public static final int ly_to_date=0x7f0a0256;
  public static final int main_slider_view=0x7f0a0257;
  public static final int map_view=0x7f0a0258;
  public static final int maps_container=0x7f0a0259;
  public static final int masked=0x7f0a025a;
  public static final int material_clock_display=0x7f0a025b;
  public static final int material_clock_face=0x7f0a025c;
  public static final int material_clock_hand=0x7f0a025d;
  public static final int material_clock_period_am_button=0x7f0a025e;
  public static final int material_clock_period_pm_button=0x7f0a025f;
  public static final int material_clock_period_toggle=0x7f0a0260;
  public static final int material_hour_text_input=0x7f0a0261;
  public static final int material_hour_tv=0x7f0a0262;
  public static final int material_label=0x7f0a0263;
  public static final int material_minute_text_input=0x7f0a0264;
  public static final int material_minute_tv=0x7f0a0265;
  public static final int material_textinput_timepicker=0x7f0a0266;
  public static final int material_timepicker_cancel_button=0x7f0a0267;
  public static final int material_timepicker_container=0x7f0a0268;
  public static final int material_timepicker_edit_text=0x7f0a0269;
  public static final int material_timepicker_mode_button=0x7f0a026a;
  public static final int material_timepicker_ok_button=0x7f0a026b;
  public static final int material_timepicker_view=0x7f0a026c;
  public static final int material_value_index=0x7f0a026d;
  public static final int media_actions=0x7f0a026e;
  public static final int media_pager=0x7f0a026f;
  public static final int mediaplayer=0x7f0a0270;
  public static final int medicalclaim_add_dependent_employe_layout=0x7f0a0271;
  public static final int medicalclaim_add_dependent_submit=0x7f0a0272;
  public static final int medicalclaim_add_dependents_fab=0x7f0a0273;
  public static final int medicalclaim_claim_add_ipd_total_amount=0x7f0a0274;
  public static final int medicalclaim_claim_add_opd_total_amount=0x7f0a0275;
  public static final int medicalclaim_claim_detail_comment=0x7f0a0276;
  public static final int medicalclaim_claim_image_cancel=0x7f0a0277;
  public static final int medicalclaim_claim_opd_fab=0x7f0a0278;
  public static final int medicalclaim_delete_dependents_fab=0x7f0a0279;
  public static final int medicalclaim_dependent_detail_comment=0x7f0a027a;
  public static final int medicalclaim_edit_dependents_fab=0x7f0a027b;
  public static final int menu_first_floor=0x7f0a027c;
  public static final int menu_ground_floor=0x7f0a027d;
  public static final int menu_second_floor=0x7f0a027e;
  public static final int message=0x7f0a027f;
  public static final int middle=0x7f0a0280;
  public static final int mini=0x7f0a0281;
  public static final int month_grid=0x7f0a0282;
  public static final int month_navigation_bar=0x7f0a0283;
  public static final int month_navigation_fragment_toggle=0x7f0a0284;
  public static final int month_navigation_next=0x7f0a0285;
  public static final int month_navigation_previous=0x7f0a0286;
  public static final int month_title=0x7f0a0287;
  public static final int motion_base=0x7f0a0288;
  public static final int mtrl_anchor_parent=0x7f0a0289;
  public static final int mtrl_calendar_day_selector_frame=0x7f0a028a;
  public static final int mtrl_calendar_days_of_week=0x7f0a028b;
  public static final int mtrl_calendar_frame=0x7f0a028c;
  public static final int mtrl_calendar_main_pane=0x7f0a028d;
  public static final int mtrl_calendar_months=0x7f0a028e;
  public static final int mtrl_calendar_selection_frame=0x7f0a028f;
  public static final int mtrl_calendar_text_input_frame=0x7f0a0290;
  public static final int mtrl_calendar_year_selector_frame=0x7f0a0291;
  public static final int mtrl_card_checked_layer_id=0x7f0a0292;
  public static final int mtrl_child_content_container=0x7f0a0293;
  public static final int mtrl_internal_children_alpha_tag=0x7f0a0294;
  public static final int mtrl_motion_snapshot_view=0x7f0a0295;
  public static final int mtrl_picker_fullscreen=0x7f0a0296;
  public static final int mtrl_picker_header=0x7f0a0297;
  public static final int mtrl_picker_header_selection_text=0x7f0a0298;
  public static final int mtrl_picker_header_title_and_selection=0x7f0a0299;
  public static final int mtrl_picker_header_toggle=0x7f0a029a;
  public static final int mtrl_picker_text_input_date=0x7f0a029b;
  public static final int mtrl_picker_text_input_range_end=0x7f0a029c;
  public static final int mtrl_picker_text_input_range_start=0x7f0a029d;
  public static final int mtrl_picker_title_text=0x7f0a029e;
  public static final int mtrl_view_tag_bottom_padding=0x7f0a029f;
  public static final int multiply=0x7f0a02a0;
  public static final int nav_aboutus=0x7f0a02a1;
  public static final int nav_contactus=0x7f0a02a2;
  public static final int nav_e2e_listing=0x7f0a02a3;
  public static final int nav_emp_directory=0x7f0a02a4;
  public static final int nav_home=0x7f0a02a5;
  public static final int nav_logout=0x7f0a02a6;
  public static final int nav_my_actions=0x7f0a02a7;
  public static final int nav_poolCar=0x7f0a02a8;
  public static final int nav_taf=0x7f0a02a9;
  public static final int nav_telenor_procucts=0x7f0a02aa;
  public static final int nav_tppc=0x7f0a02ab;
  public static final int nav_view=0x7f0a02ac;
  public static final int navigation_bar_item_icon_view=0x7f0a02ad;
  public static final int navigation_bar_item_labels_group=0x7f0a02ae;
  public static final int navigation_bar_item_large_label_view=0x7f0a02af;
  public static final int navigation_bar_item_small_label_view=0x7f0a02b0;
  public static final int navigation_header_container=0x7f0a02b1;
  public static final int never=0x7f0a02b2;
  public static final int noScroll=0x7f0a02b3;
  public static final int none=0x7f0a02b4;
  public static final int normal=0x7f0a02b5;
  public static final int notification_background=0x7f0a02b6;
  public static final int notification_main_column=0x7f0a02b7;
  public static final int notification_main_column_container=0x7f0a02b8;
  public static final int number_txt=0x7f0a02b9;
  /**
   * off sorts before on, so off has 0x7f0a02ba and on has 0x7f0a02bb. Either could be found by
   * value, but the numbers carry no notion of state.
   */
  public static final int off=0x7f0a02ba;
  public static final int on=0x7f0a02bb;
  public static final int outline=0x7f0a02bc;
  public static final int outward=0x7f0a02bd;
  public static final int packed=0x7f0a02be;
  public static final int panel_add_query=0x7f0a02bf;
  public static final int panel_employee_information=0x7f0a02c0;
  public static final int parallax=0x7f0a02c1;
  public static final int parent=0x7f0a02c2;
  public static final int parentPanel=0x7f0a02c3;
  public static final int parentRelative=0x7f0a02c4;
  public static final int parent_matrix=0x7f0a02c5;
  public static final int password=0x7f0a02c6;
  public static final int password_toggle=0x7f0a02c7;
  public static final int path=0x7f0a02c8;
  public static final int pathRelative=0x7f0a02c9;
  public static final int peekHeight=0x7f0a02ca;
  public static final int percent=0x7f0a02cb;
  public static final int photo_view_pic=0x7f0a02cc;
  /**
   * photoscount is blank and receives 0x7f0a02cd, between photo_view_pic (0x7f0a02cc) and pin
   * (0x7f0a02ce). photo_view_pic sorts first because the underscore is below 's'.
   */
  public static final int photoscount;
  public static final int pin=0x7f0a02ce;
  public static final int polcy_details_title=0x7f0a02cf;
  public static final int policy_container=0x7f0a02d0;
  public static final int policyguideline_container=0x7f0a02d1;
  public static final int position=0x7f0a02d2;
  public static final int postLayout=0x7f0a02d3;
  public static final int price=0x7f0a02d4;
  public static final int price_type=0x7f0a02d5;
  public static final int progressBarTwo=0x7f0a02d6;
  public static final int progress_circular=0x7f0a02d7;
  public static final int progress_horizontal=0x7f0a02d8;
  public static final int progress_icon=0x7f0a02d9;
  public static final int quantity=0x7f0a02da;
  public static final int queryDescriptionTextView=0x7f0a02db;
  public static final int querySearchSpinner=0x7f0a02dc;
  public static final int queryTypeSpinner=0x7f0a02dd;
  public static final int radio=0x7f0a02de;
  public static final int radioCash=0x7f0a02df;
  public static final int radioEasyPay=0x7f0a02e0;
  public static final int radioPayment=0x7f0a02e1;
  public static final int ratio=0x7f0a02e2;
  public static final int rectangles=0x7f0a02e3;
  /**
   * recyclerView (0x7f0a02e4) and recyclerview (0x7f0a02e9) are distinct ids.
   * recyclerViewCategories, recyclerViewDep, recyclerViewExpense and recyclerViewHistory sit
   * between them, because uppercase 'V' sorts below lowercase 'v'.
   */
  public static final int recyclerView=0x7f0a02e4;
  public static final int recyclerViewCategories=0x7f0a02e5;
  public static final int recyclerViewDep=0x7f0a02e6;
  public static final int recyclerViewExpense=0x7f0a02e7;
  public static final int recyclerViewHistory=0x7f0a02e8;
  public static final int recyclerview=0x7f0a02e9;
  public static final int recyclerview1=0x7f0a02ea;
  public static final int recyclerviewComments=0x7f0a02eb;
  public static final int recyclerviewEmployeeResourceBook=0x7f0a02ec;
  public static final int recyclerview_attachment=0x7f0a02ed;
  public static final int recyclerview_item=0x7f0a02ee;
  public static final int regions_spinner=0x7f0a02ef;
  public static final int relativeLayout=0x7f0a02f0;
  public static final int reverseSawtooth=0x7f0a02f1;
  public static final int right=0x7f0a02f2;
  public static final int rightToLeft=0x7f0a02f3;
  public static final int right_icon=0x7f0a02f4;
  public static final int right_nav=0x7f0a02f5;
  public static final int right_side=0x7f0a02f6;
  public static final int rl_surveys_main=0x7f0a02f7;
  public static final int root=0x7f0a02f8;
  public static final int rounded=0x7f0a02f9;
  public static final int row_index_key=0x7f0a02fa;
  public static final int rv_foodcart_menu_food_items=0x7f0a02fb;
  public static final int rv_foodcart_menu_items=0x7f0a02fc;
  public static final int rv_policies_list=0x7f0a02fd;
  public static final int rv_surveys_list=0x7f0a02fe;
  public static final int rv_tppc_listing=0x7f0a02ff;
  public static final int save_non_transition_alpha=0x7f0a0300;
  public static final int save_overlay_view=0x7f0a0301;
  public static final int sawtooth=0x7f0a0302;
  public static final int scale=0x7f0a0303;
  public static final int screen=0x7f0a0304;
  public static final int scroll=0x7f0a0305;
  public static final int scrollIndicatorDown=0x7f0a0306;
  public static final int scrollIndicatorUp=0x7f0a0307;
  public static final int scrollView=0x7f0a0308;
  public static final int scrollable=0x7f0a0309;
  public static final int search=0x7f0a030a;
  public static final int search_badge=0x7f0a030b;
  public static final int search_bar=0x7f0a030c;
  public static final int search_btn=0x7f0a030d;
  public static final int search_button=0x7f0a030e;
  public static final int search_close_btn=0x7f0a030f;
  public static final int search_edit_frame=0x7f0a0310;
  public static final int search_go_btn=0x7f0a0311;
  public static final int search_layout=0x7f0a0312;
  public static final int search_mag_icon=0x7f0a0313;
  public static final int search_plate=0x7f0a0314;
  public static final int search_src_text=0x7f0a0315;
  public static final int search_voice_btn=0x7f0a0316;
  public static final int select_dialog_listview=0x7f0a0317;
  public static final int selected=0x7f0a0318;
  /**
   * selectedcount is blank and gets 0x7f0a0319 in the static block, which falls between selected
   * (0x7f0a0318) and selection_type (0x7f0a031a).
   */
  public static final int selectedcount;
  public static final int selection_type=0x7f0a031a;
  public static final int send_attach=0x7f0a031b;
  public static final int send_attach_layout=0x7f0a031c;
  public static final int send_image=0x7f0a031d;
  public static final int shortcut=0x7f0a031e;
  public static final int showBack=0x7f0a031f;
  public static final int showCross=0x7f0a0320;
  public static final int showCustom=0x7f0a0321;
  public static final int showHistory=0x7f0a0322;
  public static final int showHome=0x7f0a0323;
  public static final int showTitle=0x7f0a0324;
  public static final int sin=0x7f0a0325;
  public static final int skipCollapsed=0x7f0a0326;
  public static final int slide=0x7f0a0327;
  public static final int sliding_tabs=0x7f0a0328;
  public static final int snackbar_action=0x7f0a0329;
  public static final int snackbar_text=0x7f0a032a;
  public static final int snap=0x7f0a032b;
  public static final int snapMargins=0x7f0a032c;
  public static final int sp_expenseclaim_expense_subtype=0x7f0a032d;
  public static final int sp_expenseclaim_expense_type=0x7f0a032e;
  public static final int sp_medicalclaim_add_dependent_martialstatus=0x7f0a032f;
  public static final int sp_medicalclaim_add_dependent_relation=0x7f0a0330;
  public static final int sp_medicalclaim_claim_ipd_natureofexpense=0x7f0a0331;
  public static final int sp_medicalclaim_claim_ipd_patientname=0x7f0a0332;
  public static final int sp_medicalclaim_claim_ipd_type=0x7f0a0333;
  public static final int sp_medicalclaim_claim_mmc_patientname=0x7f0a0334;
  public static final int sp_medicalclaim_claim_opd_natureofexpense=0x7f0a0335;
  public static final int sp_medicalclaim_claim_opd_patientname=0x7f0a0336;
  public static final int sp_medicalclaim_claim_opd_region=0x7f0a0337;
  public static final int spacer=0x7f0a0338;
  public static final int special_effects_controller_view_tag=0x7f0a0339;
  public static final int spinner_budget_owner=0x7f0a033a;
  public static final int spinner_division=0x7f0a033b;
  public static final int spinner_travel_mode=0x7f0a033c;
  public static final int spinner_travel_type=0x7f0a033d;
  public static final int spinner_vehicle_type=0x7f0a033e;
  public static final int spline=0x7f0a033f;
  public static final int split_action_bar=0x7f0a0340;
  public static final int spread=0x7f0a0341;
  public static final int spread_inside=0x7f0a0342;
  public static final int square=0x7f0a0343;
  public static final int src_atop=0x7f0a0344;
  public static final int src_in=0x7f0a0345;
  public static final int src_over=0x7f0a0346;
  public static final int standard=0x7f0a0347;
  public static final int start=0x7f0a0348;
  public static final int startHorizontal=0x7f0a0349;
  public static final int startToEnd=0x7f0a034a;
  public static final int startVertical=0x7f0a034b;
  public static final int staticLayout=0x7f0a034c;
  public static final int staticPostLayout=0x7f0a034d;
  public static final int status_bar_latest_event_content=0x7f0a034e;
  public static final int stepCounterDate=0x7f0a034f;
  public static final int steps_container=0x7f0a0350;
  public static final int stop=0x7f0a0351;
  public static final int stretch=0x7f0a0352;
  public static final int subCatSpinner=0x7f0a0353;
  public static final int subCategory=0x7f0a0354;
  public static final int submenuarrow=0x7f0a0355;
  public static final int submit_area=0x7f0a0356;
  public static final int tab1=0x7f0a0357;
  public static final int tab2=0x7f0a0358;
  public static final int tab3=0x7f0a0359;
  public static final int tabLayout=0x7f0a035a;
  public static final int tabMode=0x7f0a035b;
  public static final int tablayout1=0x7f0a035c;
  /**
   * tableRow10 takes 0x7f0a035e, between tableRow1 (0x7f0a035d) and tableRow2 (0x7f0a035f). This
   * is the same string-order rule that splits the accessibility suffixes.
   */
  public static final int tableRow1=0x7f0a035d;
  public static final int tableRow10=0x7f0a035e;
  public static final int tableRow2=0x7f0a035f;
  public static final int tableRow4=0x7f0a0360;
  public static final int tableRow5=0x7f0a0361;
  public static final int tableRow6=0x7f0a0362;
  public static final int tableRow9=0x7f0a0363;
  public static final int tabs=0x7f0a0364;
  public static final int tafDetailListView=0x7f0a0365;
  public static final int taf_trip_list=0x7f0a0366;
  public static final int tag_accessibility_actions=0x7f0a0367;
  public static final int tag_accessibility_clickable_spans=0x7f0a0368;
  public static final int tag_accessibility_heading=0x7f0a0369;
  public static final int tag_accessibility_pane_title=0x7f0a036a;
  public static final int tag_on_apply_window_listener=0x7f0a036b;
  public static final int tag_on_receive_content_listener=0x7f0a036c;
  public static final int tag_on_receive_content_mime_types=0x7f0a036d;
  public static final int tag_screen_reader_focusable=0x7f0a036e;
  public static final int tag_state_description=0x7f0a036f;
  public static final int tag_transition_group=0x7f0a0370;
  public static final int tag_unhandled_key_event_manager=0x7f0a0371;
  public static final int tag_unhandled_key_listeners=0x7f0a0372;
  public static final int tag_window_insets_animation_callback=0x7f0a0373;
  public static final int teaBoyRecycler=0x7f0a0374;
  public static final int telenor_product_layout=0x7f0a0375;
  public static final int test_checkbox_android_button_tint=0x7f0a0376;
  public static final int test_checkbox_app_button_tint=0x7f0a0377;
  public static final int test_radiobutton_android_button_tint=0x7f0a0378;
  public static final int test_radiobutton_app_button_tint=0x7f0a0379;
  public static final int tex_nature_of_expense=0x7f0a037a;
  public static final int text=0x7f0a037b;
  public static final int text2=0x7f0a037c;
  public static final int textBAFViewInstanceid=0x7f0a037d;
  public static final int textBAFViewProcessName=0x7f0a037e;
  public static final int textBAFViewRequestby=0x7f0a037f;
  public static final int textBAFViewRequestdate=0x7f0a0380;
  public static final int textBAFViewTaskdate=0x7f0a0381;
  public static final int textBAForTAF=0x7f0a0382;
  public static final int textBafEstimatedAdvanceValue=0x7f0a0383;
  public static final int textBafEventDate=0x7f0a0384;
  public static final int textBafEventItemName=0x7f0a0385;
  public static final int textBafFromDate=0x7f0a0386;
  public static final int textBafNoOfParticipants=0x7f0a0387;
  public static final int textBafRequestDateValue=0x7f0a0388;
  public static final int textBafTicketID=0x7f0a0389;
  public static final int textBafToDate=0x7f0a038a;
  public static final int textBafTotalBalanceValue=0x7f0a038b;
  public static final int textBafTotalCostCharged=0x7f0a038c;
  public static final int textConfirmTitle=0x7f0a038d;
  public static final int textCountOfActionPending=0x7f0a038e;
  public static final int textEmpCodeValue=0x7f0a038f;
  public static final int textEmpNameValue=0x7f0a0390;
  public static final int textEnd=0x7f0a0391;
  public static final int textEstimatedAdvanceValue=0x7f0a0392;
  public static final int textEventTypeValue=0x7f0a0393;
  public static final int textFlightNoOtherDetails=0x7f0a0394;
  public static final int textFromValue=0x7f0a0395;
  public static final int textHotelNameValue=0x7f0a0396;
  public static final int textInitialDepartDateValue=0x7f0a0397;
  public static final int textOfficialValue=0x7f0a0398;
  public static final int textPersonalValue=0x7f0a0399;
  public static final int textReasonJustificationValue=0x7f0a039a;
  public static final int textRequestDateValue=0x7f0a039b;
  public static final int textSpacerNoButtons=0x7f0a039c;
  public static final int textSpacerNoTitle=0x7f0a039d;
  public static final int textStart=0x7f0a039e;
  public static final int textTafTicketID=0x7f0a039f;
  public static final int textTaskDate=0x7f0a03a0;
  public static final int textToValue=0x7f0a03a1;
  public static final int textTop=0x7f0a03a2;
  public static final int textTotalBalanceValue=0x7f0a03a3;
  public static final int textTotalCostCharged=0x7f0a03a4;
  public static final int textTotalNoOfNightsValue=0x7f0a03a5;
  public static final int textTravelModeValue=0x7f0a03a6;
  public static final int textTrvelTypeValue=0x7f0a03a7;
  /**
   * textView takes 0x7f0a03a8, and textView3 and textView4 follow at 0x7f0a03a9 and 0x7f0a03aa.
   * All the textView-prefixed names with capital letters come after those two, because digits sort
   * below uppercase letters.
   */
  public static final int textView=0x7f0a03a8;
  public static final int textView3=0x7f0a03a9;
  public static final int textView4=0x7f0a03aa;
  public static final int textViewActionBafId=0x7f0a03ab;
  public static final int textViewActionDateValue=0x7f0a03ac;
  public static final int textViewActionTafId=0x7f0a03ad;
  public static final int textViewActionValue=0x7f0a03ae;
  public static final int textViewAmount=0x7f0a03af;
  public static final int textViewCCToLineManagerView=0x7f0a03b0;
  public static final int textViewCat=0x7f0a03b1;
  public static final int textViewCategory=0x7f0a03b2;
  public static final int textViewCategoryValue=0x7f0a03b3;
  public static final int textViewCell=0x7f0a03b4;
  public static final int textViewCellValue=0x7f0a03b5;
  public static final int textViewCity=0x7f0a03b6;
  public static final int textViewClosed=0x7f0a03b7;
  public static final int textViewClosedCount=0x7f0a03b8;
  public static final int textViewClosedOnValue=0x7f0a03b9;
  public static final int textViewCommentsValue=0x7f0a03ba;
  public static final int textViewCondition=0x7f0a03bb;
  public static final int textViewCost=0x7f0a03bc;
  public static final int textViewDateOfBirth=0x7f0a03bd;
  public static final int textViewDateTime=0x7f0a03be;
  public static final int textViewDescription=0x7f0a03bf;
  public static final int textViewDesignation=0x7f0a03c0;
  public static final int textViewDesignationValue=0x7f0a03c1;
  public static final int textViewEmpCnic=0x7f0a03c2;
  public static final int textViewEmpCode=0x7f0a03c3;
  public static final int textViewEmpCodeValue=0x7f0a03c4;
  public static final int textViewEmpDesignation=0x7f0a03c5;
  public static final int textViewEmpEmail=0x7f0a03c6;
  public static final int textViewEmpName=0x7f0a03c7;
  public static final int textViewEmpNameDesValue=0x7f0a03c8;
  public static final int textViewEmpNameValue=0x7f0a03c9;
  public static final int textViewEmpNumber=0x7f0a03ca;
  public static final int textViewEmpRelation=0x7f0a03cb;
  public static final int textViewEmpty=0x7f0a03cc;
  public static final int textViewExpTaskid=0x7f0a03cd;
  public static final int textViewExpenseClaimDescription=0x7f0a03ce;
  public static final int textViewExpenseClaimID=0x7f0a03cf;
  public static final int textViewExpenseClaimRequestDate=0x7f0a03d0;
  public static final int textViewHumidity=0x7f0a03d1;
  public static final int textViewInProcess=0x7f0a03d2;
  public static final int textViewInProcessCount=0x7f0a03d3;
  public static final int textViewInstanceid=0x7f0a03d4;
  public static final int textViewJG=0x7f0a03d5;
  public static final int textViewJGNameValue=0x7f0a03d6;
  public static final int textViewName=0x7f0a03d7;
  public static final int textViewNamere=0x7f0a03d8;
  public static final int textViewOpen=0x7f0a03d9;
  public static final int textViewOpenCount=0x7f0a03da;
  public static final int textViewPressure=0x7f0a03db;
  public static final int textViewProcessName=0x7f0a03dc;
  public static final int textViewQueryDescriptionView=0x7f0a03dd;
  public static final int textViewReportedOnValue=0x7f0a03de;
  public static final int textViewRequestby=0x7f0a03df;
  public static final int textViewRequestdate=0x7f0a03e0;
  public static final int textViewStatus=0x7f0a03e1;
  public static final int textViewStatusValue=0x7f0a03e2;
  public static final int textViewSubCategoryValue=0x7f0a03e3;
  public static final int textViewTaskdate=0x7f0a03e4;
  public static final int textViewTemperature=0x7f0a03e5;
  public static final int textViewTicketID=0x7f0a03e6;
  public static final int textViewTicketIDViewValue=0x7f0a03e7;
  public static final int textViewUser=0x7f0a03e8;
  public static final int textViewWindSpeed=0x7f0a03e9;
  public static final int textViewWithdrawn=0x7f0a03ea;
  /**
   * textViewfrom (0x7f0a03eb) comes after textViewWithdrawn (0x7f0a03ea), because lowercase 'f'
   * sorts above uppercase 'W'. textViewtafRequestDate and textViewto follow it for the same
   * reason.
   */
  public static final int textViewfrom=0x7f0a03eb;
  public static final int textViewtafRequestDate=0x7f0a03ec;
  public static final int textViewto=0x7f0a03ed;
  /**
   * text_Patient_name takes 0x7f0a03ee, after textViewto, because the underscore sorts above 'V'.
   * It comes before textinput_counter at 0x7f0a03f7, because the underscore sorts below 'i'.
   */
  public static final int text_Patient_name=0x7f0a03ee;
  public static final int text_amount=0x7f0a03ef;
  public static final int text_date=0x7f0a03f0;
  public static final int text_input_end_icon=0x7f0a03f1;
  public static final int text_input_error_icon=0x7f0a03f2;
  public static final int text_input_start_icon=0x7f0a03f3;
  public static final int text_receipt=0x7f0a03f4;
  public static final int text_relation=0x7f0a03f5;
  public static final int text_searchBox=0x7f0a03f6;
  public static final int textinput_counter=0x7f0a03f7;
  public static final int textinput_error=0x7f0a03f8;
  public static final int textinput_helper_text=0x7f0a03f9;
  public static final int textinput_placeholder=0x7f0a03fa;
  public static final int textinput_prefix_text=0x7f0a03fb;
  public static final int textinput_suffix_text=0x7f0a03fc;
  public static final int textviewdepartment=0x7f0a03fd;
  public static final int thumbnail=0x7f0a03fe;
  public static final int time=0x7f0a03ff;
  public static final int title=0x7f0a0400;
  public static final int titleDividerNoCustom=0x7f0a0401;
  public static final int title_template=0x7f0a0402;
  public static final int toDate=0x7f0a0403;
  public static final int toggle=0x7f0a0404;
  public static final int toolbar=0x7f0a0405;
  public static final int toolbarLayout=0x7f0a0406;
  public static final int toolbar_claim_details=0x7f0a0407;
  public static final int toolbar_new=0x7f0a0408;
  public static final int top=0x7f0a0409;
  public static final int topPanel=0x7f0a040a;
  public static final int total_price=0x7f0a040b;
  public static final int touch_outside=0x7f0a040c;
  public static final int tpp_image=0x7f0a040d;
  public static final int transitionToEnd=0x7f0a040e;
  public static final int transitionToStart=0x7f0a040f;
  public static final int transition_current_scene=0x7f0a0410;
  public static final int transition_layout_save=0x7f0a0411;
  public static final int transition_position=0x7f0a0412;
  public static final int transition_scene_layoutid_cache=0x7f0a0413;
  public static final int transition_transform=0x7f0a0414;
  /**
   * travelDate (0x7f0a0415) and traveldate (0x7f0a0416) differ only in case but are adjacent,
   * distinct ids. Both are constant variables, so either one may serve as a switch case label
   * without clashing with the other.
   */
  public static final int travelDate=0x7f0a0415;
  public static final int traveldate=0x7f0a0416;
  public static final int triangle=0x7f0a0417;
  public static final int tvAmountDeduct=0x7f0a0418;
  public static final int tvCity=0x7f0a0419;
  public static final int tvCondition=0x7f0a041a;
  public static final int tvMainCategoryName=0x7f0a041b;
  public static final int tvSubCategoryName=0x7f0a041c;
  public static final int tvTemp=0x7f0a041d;
  public static final int tvTotalAmountConfirm=0x7f0a041e;
  public static final int tv_add_cart_description=0x7f0a041f;
  public static final int tv_add_cart_price=0x7f0a0420;
  public static final int tv_add_cart_quantity=0x7f0a0421;
  public static final int tv_add_cart_title=0x7f0a0422;
  public static final int tv_add_cart_total=0x7f0a0423;
  public static final int tv_amount=0x7f0a0424;
  public static final int tv_comment_comment=0x7f0a0425;
  public static final int tv_comment_date=0x7f0a0426;
  public static final int tv_comment_name=0x7f0a0427;
  public static final int tv_confinement_from=0x7f0a0428;
  public static final int tv_confinement_to=0x7f0a0429;
  public static final int tv_content_title=0x7f0a042a;
  public static final int tv_content_title_telenor_product=0x7f0a042b;
  public static final int tv_department=0x7f0a042c;
  public static final int tv_designation=0x7f0a042d;
  public static final int tv_diagnoses=0x7f0a042e;
  public static final int tv_doctor_name=0x7f0a042f;
  public static final int tv_drug_prescribed=0x7f0a0430;
  public static final int tv_email=0x7f0a0431;
  public static final int tv_emp_detail_cellnumber=0x7f0a0432;
  public static final int tv_emp_detail_empCode=0x7f0a0433;
  public static final int tv_emp_detail_empdesignation=0x7f0a0434;
  public static final int tv_emp_detail_empemail=0x7f0a0435;
  public static final int tv_emp_detail_empname=0x7f0a0436;
  public static final int tv_emp_detail_jobgroup=0x7f0a0437;
  public static final int tv_emp_detail_location=0x7f0a0438;
  public static final int tv_expense_name=0x7f0a0439;
  public static final int tv_expenseclaim_details_expensetype=0x7f0a043a;
  public static final int tv_expenseclaim_details_reqdate=0x7f0a043b;
  public static final int tv_expenseclaim_details_subtype=0x7f0a043c;
  public static final int tv_expenseclaim_id=0x7f0a043d;
  public static final int tv_expenseclaim_lbl_id=0x7f0a043e;
  public static final int tv_expenseclaim_lbl_reqdate=0x7f0a043f;
  public static final int tv_expenseclaim_notes=0x7f0a0440;
  public static final int tv_expenseclaim_reqdate=0x7f0a0441;
  public static final int tv_expenseclaim_reqdate_details_subtype=0x7f0a0442;
  public static final int tv_expenseclaim_reqdate_subtype=0x7f0a0443;
  public static final int tv_folio_no=0x7f0a0444;
  public static final int tv_foodcart_contact_no=0x7f0a0445;
  public static final int tv_foodcart_discount_text=0x7f0a0446;
  public static final int tv_foodcart_history_order_id=0x7f0a0447;
  public static final int tv_foodcart_menu_add_cart=0x7f0a0448;
  public static final int tv_foodcart_menu_item_count=0x7f0a0449;
  public static final int tv_foodcart_menu_item_description=0x7f0a044a;
  public static final int tv_foodcart_menu_item_price=0x7f0a044b;
  public static final int tv_foodcart_menu_item_title=0x7f0a044c;
  public static final int tv_foodcart_offer_categories=0x7f0a044d;
  public static final int tv_from_date=0x7f0a044e;
  public static final int tv_from_date_selected=0x7f0a044f;
  public static final int tv_goals=0x7f0a0450;
  public static final int tv_hospital_name=0x7f0a0451;
  public static final int tv_illness_before=0x7f0a0452;
  public static final int tv_illness_before_detail=0x7f0a0453;
  public static final int tv_illness_noticed=0x7f0a0454;
  public static final int tv_medicalclaim_add_claim_dateOfAdmit=0x7f0a0455;
  public static final int tv_medicalclaim_add_claim_dateOfDischarge=0x7f0a0456;
  public static final int tv_medicalclaim_add_claim_dateofillness=0x7f0a0457;
  public static final int tv_medicalclaim_add_claim_dateofnoticed=0x7f0a0458;
  public static final int tv_medicalclaim_add_claim_dateofrecovery=0x7f0a0459;
  public static final int tv_medicalclaim_add_date=0x7f0a045a;
  public static final int tv_medicalclaim_add_dependent_cnicback_name=0x7f0a045b;
  public static final int tv_medicalclaim_add_dependent_cnicfront_name=0x7f0a045c;
  public static final int tv_medicalclaim_add_dependent_dateofbirth=0x7f0a045d;
  public static final int tv_medicalclaim_add_dependent_gender=0x7f0a045e;
  public static final int tv_medicalclaim_claim_add_ipd_enpense_item_amount=0x7f0a045f;
  public static final int tv_medicalclaim_claim_add_ipd_enpense_item_nature_of_expense=0x7f0a0460;
  public static final int tv_medicalclaim_claim_ipd_item_date_receipt=0x7f0a0461;
  public static final int tv_medicalclaim_claim_ipd_relationship=0x7f0a0462;
  public static final int tv_medicalclaim_claim_mmc_relationship=0x7f0a0463;
  public static final int tv_medicalclaim_claim_opd_relationship=0x7f0a0464;
  public static final int tv_medicalclaim_claim_status=0x7f0a0465;
  public static final int tv_medicalclaim_date=0x7f0a0466;
  public static final int tv_medicalclaim_dependent_status=0x7f0a0467;
  public static final int tv_medicalclaim_limittracking_balance=0x7f0a0468;
  public static final int tv_medicalclaim_limittracking_claimlimit=0x7f0a0469;
  public static final int tv_medicalclaim_limittracking_coverlimit=0x7f0a046a;
  public static final int tv_medicalclaim_limittracking_covername=0x7f0a046b;
  public static final int tv_medicalclaim_limittracking_headname=0x7f0a046c;
  public static final int tv_medicalclaim_limittracking_paid_amount=0x7f0a046d;
  public static final int tv_medicalclaim_opd_claim_id=0x7f0a046e;
  public static final int tv_name=0x7f0a046f;
  public static final int tv_no_policies=0x7f0a0470;
  public static final int tv_not_available=0x7f0a0471;
  public static final int tv_offer_title=0x7f0a0472;
  public static final int tv_patient_name=0x7f0a0473;
  public static final int tv_phone=0x7f0a0474;
  public static final int tv_policy_title=0x7f0a0475;
  public static final int tv_receipt_date=0x7f0a0476;
  public static final int tv_receipt_no=0x7f0a0477;
  public static final int tv_recovery=0x7f0a0478;
  public static final int tv_relation=0x7f0a0479;
  public static final int tv_steps=0x7f0a047a;
  public static final int tv_steps3=0x7f0a047b;
  public static final int tv_steps_secondary=0x7f0a047c;
  public static final int tv_summary=0x7f0a047d;
  public static final int tv_surveys_description=0x7f0a047e;
  public static final int tv_surveys_title=0x7f0a047f;
  public static final int tv_to_date=0x7f0a0480;
  public static final int tv_to_date_selected=0x7f0a0481;
  public static final int tv_tppc_department=0x7f0a0482;
  public static final int tv_tppc_emp_code=0x7f0a0483;
  public static final int tv_tppc_emp_name=0x7f0a0484;
  public static final int tv_version=0x7f0a0485;
  public static final int tvfoodcart_note=0x7f0a0486;
  public static final int txtActualCost=0x7f0a0487;
  public static final int txtDepartment=0x7f0a0488;
  public static final int txtDescription=0x7f0a0489;
  public static final int txtEstimatedCost=0x7f0a048a;
  /**
   * txtFrom takes 0x7f0a048b and txtfrom takes 0x7f0a0494. They differ only in case, and the ids
   * of the other capitalised txt names sit between them.
   */
  public static final int txtFrom=0x7f0a048b;
  public static final int txtJustification=0x7f0a048c;
  public static final int txtMessage=0x7f0a048d;
  public static final int txtNavUserEmail=0x7f0a048e;
  public static final int txtNavUserName=0x7f0a048f;
  public static final int txtProjectCode=0x7f0a0490;
  /**
   * txtTo (0x7f0a0491) and txtto (0x7f0a0495) are distinct values. txtto is the last txt name,
   * because lowercase 't' is above lowercase 'f' in txtfrom.
   */
  public static final int txtTo=0x7f0a0491;
  public static final int txtTravelMode=0x7f0a0492;
  public static final int txtTravelSchedule=0x7f0a0493;
  public static final int txtfrom=0x7f0a0494;
  public static final int txtto=0x7f0a0495;
  public static final int type=0x7f0a0496;
  public static final int typeValue=0x7f0a0497;
  public static final int unchecked=0x7f0a0498;
  public static final int uniform=0x7f0a0499;
  public static final int unlabeled=0x7f0a049a;
  public static final int up=0x7f0a049b;
  public static final int upload_image=0x7f0a049c;
  public static final int useLogo=0x7f0a049d;
  public static final int val_blood_group=0x7f0a049e;
  public static final int val_dept=0x7f0a049f;
  public static final int val_div=0x7f0a04a0;
  public static final int val_emp_code=0x7f0a04a1;
  public static final int val_emp_designation=0x7f0a04a2;
  public static final int val_emp_email=0x7f0a04a3;
  public static final int val_emp_name=0x7f0a04a4;
  public static final int val_emp_phone=0x7f0a04a5;
  public static final int val_job_grade=0x7f0a04a6;
  public static final int val_nationality=0x7f0a04a7;
  public static final int val_office=0x7f0a04a8;
  public static final int val_region=0x7f0a04a9;
  public static final int vcSupportRecycler=0x7f0a04aa;
  public static final int view=0x7f0a04ab;
  public static final int viewDivider=0x7f0a04ac;
  public static final int view_offset_helper=0x7f0a04ad;
  public static final int view_tree_lifecycle_owner=0x7f0a04ae;
  public static final int view_tree_saved_state_registry_owner=0x7f0a04af;
  public static final int view_tree_view_model_store_owner=0x7f0a04b0;
  /**
   * viewpager is blank and receives 0x7f0a04b1 in the static block, between
   * view_tree_view_model_store_owner (0x7f0a04b0) and visible (0x7f0a04b2). It is the highest
   * value assigned outside a declaration.
   */
  public static final int viewpager;
  public static final int visible=0x7f0a04b2;
  public static final int visible_removing_fragment_view_tag=0x7f0a04b3;
  /**
   * vpager, at 0x7f0a04b4, is a separate constant from viewpager, and it follows
   * visible_removing_fragment_view_tag because 'p' sorts above 'i'.
   */
  public static final int vpager=0x7f0a04b4;
  public static final int warningText=0x7f0a04b5;
  public static final int webview=0x7f0a04b6;
  public static final int withText=0x7f0a04b7;
  public static final int withinBounds=0x7f0a04b8;
  public static final int wrap=0x7f0a04b9;
  public static final int wrap_content=0x7f0a04ba;
  public static final int year_spinner=0x7f0a04bb;
  /**
   * zero_corner_chip holds the highest id, 0x7f0a04bc, which is 2131363004 in decimal and 1212
   * above ALT. Because the 1213 values are distinct and contiguous, a value belongs to this class
   * exactly when it lies between ALT and this field inclusive. All values stay below
   * Integer.MAX_VALUE by about 16.1 million.
   */
  public static final int zero_corner_chip=0x7f0a04bc;

  static {
    // Runs exactly once, when the class is first initialized, after the field initializers above
    // it. Each blank final must be assigned here exactly once: the compiler rejects both a second
    // assignment and a field left unassigned. No statement reads another field, so the order of
    // the nineteen assignments does not matter. They follow the same name order as the
    // declarations. albumFrame gets 0x7f0a0060, which is 2131361888 in decimal and one above
    // adjacent.
    albumFrame=0x7f0a0060;
    albumselection=0x7f0a0061;
    albumsrecyclerview=0x7f0a0062;
    albumthumbnail=0x7f0a0063;
    // albumtitle skips 0x7f0a0064, because that value is already declared on albumthumbnailcard.
    // Each number in this block fills a hole left by the declared literals and never repeats one
    // of them.
    albumtitle=0x7f0a0065;
    allowAccessButton=0x7f0a0069;
    allowAccessFrame=0x7f0a006a;
    backFrame=0x7f0a0081;
    bigimage=0x7f0a0086;
    // checkbox gets 0x7f0a00fa here, four above checkBox's declared 0x7f0a00f6. Any change to
    // either must keep the two apart, because the compiler does not check that values are unique.
    checkbox=0x7f0a00fa;
    // done receives 0x7f0a012d, which is 2131362093 in decimal. A read of done from another class
    // waits for this block to finish, because the field is not a constant variable.
    done=0x7f0a012d;
    durationFrame=0x7f0a0136;
    durationLabel=0x7f0a0137;
    // frame receives 0x7f0a01b2, one below frameLayout's declared 0x7f0a01b3. Moving this value
    // into frame's declaration would make it a constant variable and fix it into callers at
    // compile time.
    frame=0x7f0a01b2;
    // image receives 0x7f0a01d4 and imageGrid receives 0x7f0a01d8. Between them are three declared
    // ids, imageActionIcon1, imageActionIcon1Baf and imageButtonAlpha, at 0x7f0a01d5 to
    // 0x7f0a01d7.
    image=0x7f0a01d4;
    imageGrid=0x7f0a01d8;
    // photoscount gets 0x7f0a02cd and selectedcount gets 0x7f0a0319. Each is one above the
    // declared name just before it in sort order: photo_view_pic and selected.
    photoscount=0x7f0a02cd;
    selectedcount=0x7f0a0319;
    // viewpager receives 0x7f0a04b1, the last assignment and the largest value set here. After
    // this statement, all 1213 fields hold their final values, and the run from 0x7f0a0000 to
    // 0x7f0a04bc is complete.
    viewpager=0x7f0a04b1;
  }
}

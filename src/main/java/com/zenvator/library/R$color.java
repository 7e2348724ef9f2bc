/*
 * Declares integer handles for the color resources of the com.zenvator.library package, one public
 * static final int per named color, in a class that can be neither instantiated nor subclassed. No
 * code here computes or stores a color. Each field is an ID in Android's resource ID layout, with
 * a package byte, a type byte and a 16-bit entry number. Every field shares the high 16 bits
 * 0x7F06 and differs only in its entry number: GreyWhite, 2131099648, is 0x7F060000, and the last
 * field, 2131100098, is 0x7F0601C2. No field refers to another, so declaration order has no effect
 * at run time.
 */
package com.zenvator.library;

/**
 * Every field is a compile-time constant, so javac copies the number straight into each class that
 * reads it. A renumbered value therefore reaches a caller only when that caller is compiled again.
 * Being constants also lets these IDs serve as case labels in a switch, provided no two labels in
 * one switch share a value. No two fields in this class share a value.
 */
public final class R$color {
    /**
     * Entry 0 of the block, since 2131099648 minus 0x7F060000 is 0. Throughout this list, values
     * rise in the order the names sort by character code. An uppercase G (0x47) sorts before an
     * underscore (0x5F), and an underscore sorts before lowercase letters, which is why this field
     * comes ahead of the underscore-prefixed names. Nothing in Java depends on that ordering; it
     * only makes a value easy to find by name.
     */
    public static final int GreyWhite = 2131099648;
    /**
     * The value is one above GreyWhite: 2131099649 is 0x7F060001. The number is an ID and not a
     * packed color, so passing it anywhere an actual color int is expected would be read as
     * whatever that ID's bits happen to mean.
     */
    public static final int _1e000000 = 2131099649;
    public static final int _26000000 = 2131099650;
    public static final int _30000000 = 2131099651;
    public static final int _4d000000 = 2131099652;
    public static final int _80000000 = 2131099653;
    public static final int _99000000 = 2131099654;
    public static final int _b2000000 = 2131099655;
    public static final int _c0000000 = 2131099656;
    public static final int _cc000000 = 2131099657;
    public static final int _ccffffff = 2131099658;
    public static final int _ff00E8F8 = 2131099659;
    public static final int _ff141623 = 2131099660;
    /**
     * From here on the names are all lowercase, and each field is one above the one before it
     * until the first gap after black_opacity_80. For example, this field is 2131099661, entry 13,
     * which is 0x0D.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131099661;
    public static final int abc_background_cache_hint_selector_material_light = 2131099662;
    public static final int abc_btn_colored_borderless_text_material = 2131099663;
    public static final int abc_btn_colored_text_material = 2131099664;
    public static final int abc_color_highlight_material = 2131099665;
    public static final int abc_hint_foreground_material_dark = 2131099666;
    public static final int abc_hint_foreground_material_light = 2131099667;
    public static final int abc_input_method_navigation_guard = 2131099668;
    public static final int abc_primary_text_disable_only_material_dark = 2131099669;
    public static final int abc_primary_text_disable_only_material_light = 2131099670;
    public static final int abc_primary_text_material_dark = 2131099671;
    public static final int abc_primary_text_material_light = 2131099672;
    public static final int abc_search_url_text = 2131099673;
    public static final int abc_search_url_text_normal = 2131099674;
    public static final int abc_search_url_text_pressed = 2131099675;
    public static final int abc_search_url_text_selected = 2131099676;
    public static final int abc_secondary_text_material_dark = 2131099677;
    public static final int abc_secondary_text_material_light = 2131099678;
    public static final int abc_tint_btn_checkable = 2131099679;
    public static final int abc_tint_default = 2131099680;
    public static final int abc_tint_edittext = 2131099681;
    public static final int abc_tint_seek_thumb = 2131099682;
    public static final int abc_tint_spinner = 2131099683;
    public static final int abc_tint_switch_track = 2131099684;
    public static final int accent_material_dark = 2131099685;
    public static final int accent_material_light = 2131099686;
    public static final int action_bar_black_title_1f1f1f = 2131099687;
    public static final int action_bar_black_title_color = 2131099688;
    public static final int alivc_color_player_colorAccent = 2131099689;
    public static final int alivc_dialog_error_bg = 2131099690;
    public static final int alivc_white = 2131099691;
    public static final int background_floating_material_dark = 2131099692;
    public static final int background_floating_material_light = 2131099693;
    public static final int background_material_dark = 2131099694;
    public static final int background_material_light = 2131099695;
    /**
     * Worked offset: 2131099696 minus 2131099648 is 48, so this ID is 0x7F060030. Shifting it
     * right by 16 without sign extension gives 0x7F06, the same for every field here. Masking it
     * with 0xFFFF gives 48.
     */
    public static final int black = 2131099696;
    public static final int black_alpha_60 = 2131099697;
    public static final int black_opacity_15 = 2131099698;
    public static final int black_opacity_20 = 2131099699;
    public static final int black_opacity_30 = 2131099700;
    public static final int black_opacity_50 = 2131099701;
    public static final int black_opacity_60 = 2131099702;
    public static final int black_opacity_70 = 2131099703;
    public static final int black_opacity_75 = 2131099704;
    /**
     * Values step by one up to this field's 2131099705, but the next field is 2131099709. No field
     * in this class holds 2131099706 through 2131099708. Code that builds an ID by adding an
     * offset to an earlier field can therefore produce a number that matches nothing in this list.
     */
    public static final int black_opacity_80 = 2131099705;
    /**
     * The first value after the gap: entry 61, which is 0x3D. From this field onward, entry
     * numbers no longer equal the field's position in the list, because the position is 57
     * counting from zero.
     */
    public static final int bright_foreground_disabled_material_dark = 2131099709;
    public static final int bright_foreground_disabled_material_light = 2131099710;
    public static final int bright_foreground_inverse_material_dark = 2131099711;
    public static final int bright_foreground_inverse_material_light = 2131099712;
    public static final int bright_foreground_material_dark = 2131099713;
    public static final int bright_foreground_material_light = 2131099714;
    public static final int button_material_dark = 2131099715;
    public static final int button_material_light = 2131099716;
    public static final int cardview_dark_background = 2131099717;
    public static final int cardview_light_background = 2131099718;
    public static final int cardview_shadow_end_color = 2131099719;
    public static final int cardview_shadow_start_color = 2131099720;
    public static final int checkbox_themeable_attribute_color = 2131099721;
    public static final int cmbkb_black = 2131099722;
    public static final int cmbkb_blue = 2131099723;
    public static final int cmbkb_category_divider_color = 2131099724;
    public static final int cmbkb_category_list_bg = 2131099725;
    public static final int cmbkb_category_name_gray = 2131099726;
    public static final int cmbkb_category_text_color = 2131099727;
    public static final int cmbkb_category_vertival_line = 2131099728;
    public static final int cmbkb_choose_text_color = 2131099729;
    public static final int cmbkb_contents_text = 2131099730;
    public static final int cmbkb_crimson = 2131099731;
    public static final int cmbkb_dark_red = 2131099732;
    public static final int cmbkb_encode_view = 2131099733;
    public static final int cmbkb_font_gray = 2131099734;
    public static final int cmbkb_font_red = 2131099735;
    public static final int cmbkb_gray = 2131099736;
    public static final int cmbkb_help_button_view = 2131099737;
    public static final int cmbkb_help_view = 2131099738;
    public static final int cmbkb_light_gray = 2131099739;
    public static final int cmbkb_lightblack = 2131099740;
    public static final int cmbkb_limit_buy_border_bg = 2131099741;
    public static final int cmbkb_limit_buy_green = 2131099742;
    public static final int cmbkb_limit_buy_text_bg = 2131099743;
    public static final int cmbkb_limit_buy_title_bg = 2131099744;
    public static final int cmbkb_limit_buy_title_border_bg = 2131099745;
    public static final int cmbkb_orange_line = 2131099746;
    public static final int cmbkb_possible_result_points = 2131099747;
    public static final int cmbkb_product_even_row = 2131099748;
    public static final int cmbkb_product_odd_row = 2131099749;
    public static final int cmbkb_product_options_active = 2131099750;
    public static final int cmbkb_product_options_passive = 2131099751;
    public static final int cmbkb_red = 2131099752;
    public static final int cmbkb_result_image_border = 2131099753;
    public static final int cmbkb_result_minor_text = 2131099754;
    public static final int cmbkb_result_points = 2131099755;
    public static final int cmbkb_result_text = 2131099756;
    public static final int cmbkb_result_view = 2131099757;
    public static final int cmbkb_sbc_header_text = 2131099758;
    public static final int cmbkb_sbc_header_view = 2131099759;
    public static final int cmbkb_sbc_layout_view = 2131099760;
    public static final int cmbkb_sbc_list_item = 2131099761;
    public static final int cmbkb_sbc_page_number_text = 2131099762;
    public static final int cmbkb_sbc_snippet_text = 2131099763;
    public static final int cmbkb_share_text = 2131099764;
    public static final int cmbkb_status_text = 2131099765;
    public static final int cmbkb_status_view = 2131099766;
    public static final int cmbkb_transparent = 2131099767;
    public static final int cmbkb_unchoose_text_color = 2131099768;
    public static final int cmbkb_viewfinder_frame = 2131099769;
    public static final int cmbkb_viewfinder_laser = 2131099770;
    public static final int cmbkb_viewfinder_mask = 2131099771;
    public static final int cmbkb_white = 2131099772;
    public static final int colorPrimary = 2131099773;
    public static final int colorPrimaryEnd = 2131099774;
    public static final int colorPrimaryGV = 2131099775;
    public static final int colorPrimaryLight = 2131099776;
    public static final int colorPrimaryPress = 2131099777;
    public static final int colorPrimaryTrans = 2131099778;
    /**
     * The color_ names sort by character code and not by any meaning of the suffix. Digits sort
     * before letters, so color_1a1a1a through color_999999 come before color_aaaaaa_content_text.
     */
    public static final int color_1a1a1a = 2131099779;
    public static final int color_222222 = 2131099780;
    public static final int color_333333 = 2131099781;
    /**
     * This field and color_5f83f6, three lines below, differ only in letter case. Java identifiers
     * are case-sensitive, so they are two separate constants with different values: 2131099782
     * here and 2131099785 there. Picking the wrong one compiles without complaint. Uppercase F
     * (0x46) sorts before lowercase c (0x63), which is why color_5c88ef falls between the two.
     */
    public static final int color_5F83F6 = 2131099782;
    public static final int color_5F83F6_alpha_80 = 2131099783;
    public static final int color_5c88ef = 2131099784;
    public static final int color_5f83f6 = 2131099785;
    public static final int color_7ed321 = 2131099786;
    public static final int color_7f111111 = 2131099787;
    /**
     * Shares the suffix _999999 with color_black_ff999999 and color_grey_999999, yet the three
     * values are 2131099788, 2131099799 and 2131099819. A shared name fragment gives no shared
     * value, so comparing IDs with == tells only whether the same field was used.
     */
    public static final int color_999999 = 2131099788;
    public static final int color_aaaaaa_content_text = 2131099789;
    public static final int color_activity_blue_bg = 2131099790;
    public static final int color_b3b3b3 = 2131099791;
    public static final int color_background = 2131099792;
    /**
     * Underscore (0x5F) sorts before letters, so the color_black_000000... and
     * color_black_333333... names precede color_black_b3000000 and color_black_ff333333. Within
     * them, the shorter name color_black_333333 comes before its longer extension ending in
     * _90_transparent.
     */
    public static final int color_black_000000_88_transparent = 2131099793;
    public static final int color_black_333333 = 2131099794;
    public static final int color_black_333333_90_transparent = 2131099795;
    public static final int color_black_b3000000 = 2131099796;
    public static final int color_black_ff333333 = 2131099797;
    public static final int color_black_ff666666 = 2131099798;
    public static final int color_black_ff999999 = 2131099799;
    public static final int color_blue_0888ff = 2131099800;
    public static final int color_blue_3a9efb = 2131099801;
    public static final int color_c2364b = 2131099802;
    public static final int color_cccccc = 2131099803;
    public static final int color_d5d5d5 = 2131099804;
    public static final int color_eeeeee = 2131099805;
    public static final int color_f1f1f2 = 2131099806;
    public static final int color_f2f7fc = 2131099807;
    public static final int color_f5455e = 2131099808;
    public static final int color_gray_alpha40 = 2131099809;
    public static final int color_gray_bfc2c5 = 2131099810;
    public static final int color_gray_cbd0d8 = 2131099811;
    public static final int color_gray_d9d9d9 = 2131099812;
    public static final int color_green_00d3a9 = 2131099813;
    public static final int color_green_01d9ae = 2131099814;
    public static final int color_green_89fbff = 2131099815;
    public static final int color_green_disable = 2131099816;
    public static final int color_green_text_view_selector = 2131099817;
    public static final int color_grey_555555 = 2131099818;
    public static final int color_grey_999999 = 2131099819;
    public static final int color_grey_ababab = 2131099820;
    public static final int color_grey_d0d0d0 = 2131099821;
    public static final int color_grey_eaeaea = 2131099822;
    public static final int color_message_default_bg = 2131099823;
    public static final int color_network_bar_bg_ee4b62 = 2131099824;
    public static final int color_picker_preview_selector = 2131099825;
    public static final int color_red_ccfa3c55 = 2131099826;
    public static final int color_red_f04c62 = 2131099827;
    public static final int color_split_line_cccccc = 2131099828;
    public static final int color_split_line_d9d9d9 = 2131099829;
    public static final int color_yellow_796413 = 2131099830;
    public static final int color_yellow_b39729 = 2131099831;
    public static final int contact_letter_idx_bg = 2131099832;
    public static final int contact_list_hover = 2131099833;
    public static final int contact_search_hit = 2131099834;
    public static final int contacts_letters_color = 2131099835;
    public static final int design_bottom_navigation_shadow_color = 2131099836;
    public static final int design_box_stroke_color = 2131099837;
    public static final int design_dark_default_color_background = 2131099838;
    public static final int design_dark_default_color_error = 2131099839;
    public static final int design_dark_default_color_on_background = 2131099840;
    public static final int design_dark_default_color_on_error = 2131099841;
    public static final int design_dark_default_color_on_primary = 2131099842;
    public static final int design_dark_default_color_on_secondary = 2131099843;
    public static final int design_dark_default_color_on_surface = 2131099844;
    public static final int design_dark_default_color_primary = 2131099845;
    public static final int design_dark_default_color_primary_dark = 2131099846;
    public static final int design_dark_default_color_primary_variant = 2131099847;
    public static final int design_dark_default_color_secondary = 2131099848;
    public static final int design_dark_default_color_secondary_variant = 2131099849;
    public static final int design_dark_default_color_surface = 2131099850;
    public static final int design_default_color_background = 2131099851;
    public static final int design_default_color_error = 2131099852;
    public static final int design_default_color_on_background = 2131099853;
    public static final int design_default_color_on_error = 2131099854;
    public static final int design_default_color_on_primary = 2131099855;
    public static final int design_default_color_on_secondary = 2131099856;
    public static final int design_default_color_on_surface = 2131099857;
    public static final int design_default_color_primary = 2131099858;
    public static final int design_default_color_primary_dark = 2131099859;
    public static final int design_default_color_primary_variant = 2131099860;
    public static final int design_default_color_secondary = 2131099861;
    public static final int design_default_color_secondary_variant = 2131099862;
    public static final int design_default_color_surface = 2131099863;
    public static final int design_error = 2131099864;
    public static final int design_fab_shadow_end_color = 2131099865;
    public static final int design_fab_shadow_mid_color = 2131099866;
    public static final int design_fab_shadow_start_color = 2131099867;
    public static final int design_fab_stroke_end_inner_color = 2131099868;
    public static final int design_fab_stroke_end_outer_color = 2131099869;
    public static final int design_fab_stroke_top_inner_color = 2131099870;
    public static final int design_fab_stroke_top_outer_color = 2131099871;
    public static final int design_icon_tint = 2131099872;
    public static final int design_snackbar_background_color = 2131099873;
    public static final int dim_foreground_disabled_material_dark = 2131099874;
    public static final int dim_foreground_disabled_material_light = 2131099875;
    public static final int dim_foreground_material_dark = 2131099876;
    public static final int dim_foreground_material_light = 2131099877;
    /**
     * The numeric suffixes sort as text, not as numbers. The order is _1, then _10, then _7, with
     * values 2131099878, 2131099879 and 2131099880. A loop that assumes the IDs rise with the
     * numeric suffix would visit them in the wrong order.
     */
    public static final int emui_color_gray_1 = 2131099878;
    public static final int emui_color_gray_10 = 2131099879;
    public static final int emui_color_gray_7 = 2131099880;
    public static final int error_color_material_dark = 2131099881;
    public static final int error_color_material_light = 2131099882;
    public static final int foreground_material_dark = 2131099883;
    public static final int foreground_material_light = 2131099884;
    public static final int global_bg = 2131099885;
    public static final int gray7 = 2131099886;
    public static final int green_4DC0A4 = 2131099887;
    public static final int grey = 2131099888;
    public static final int help_color = 2131099889;
    public static final int highlighted_text_material_dark = 2131099890;
    public static final int highlighted_text_material_light = 2131099891;
    public static final int im_list_select_hover = 2131099892;
    public static final int image_checked_color_selector = 2131099893;
    public static final int input_panel_text_color_757572 = 2131099894;
    /**
     * Ends another run. The next field, left_ball_color, is 2131099897, and no field here holds
     * 2131099896.
     */
    public static final int item_hover = 2131099895;
    public static final int left_ball_color = 2131099897;
    /**
     * Ends another run. The next field, main_bg_color, is 2131099902, and no field here holds
     * 2131099899 through 2131099901.
     */
    public static final int light = 2131099898;
    public static final int main_bg_color = 2131099902;
    public static final int material_blue_grey_800 = 2131099903;
    public static final int material_blue_grey_900 = 2131099904;
    public static final int material_blue_grey_950 = 2131099905;
    public static final int material_deep_teal_200 = 2131099906;
    public static final int material_deep_teal_500 = 2131099907;
    /**
     * The same text ordering applies: material_grey_100, _300, _50, _600, _800, _850, _900,
     * because 5 sorts after 3 and before 6 regardless of digit count.
     */
    public static final int material_grey_100 = 2131099908;
    public static final int material_grey_300 = 2131099909;
    public static final int material_grey_50 = 2131099910;
    public static final int material_grey_600 = 2131099911;
    public static final int material_grey_800 = 2131099912;
    public static final int material_grey_850 = 2131099913;
    public static final int material_grey_900 = 2131099914;
    public static final int material_on_background_disabled = 2131099915;
    public static final int material_on_background_emphasis_high_type = 2131099916;
    public static final int material_on_background_emphasis_medium = 2131099917;
    public static final int material_on_primary_disabled = 2131099918;
    public static final int material_on_primary_emphasis_high_type = 2131099919;
    public static final int material_on_primary_emphasis_medium = 2131099920;
    public static final int material_on_surface_disabled = 2131099921;
    public static final int material_on_surface_emphasis_high_type = 2131099922;
    public static final int material_on_surface_emphasis_medium = 2131099923;
    public static final int mtrl_bottom_nav_colored_item_tint = 2131099924;
    public static final int mtrl_bottom_nav_colored_ripple_color = 2131099925;
    public static final int mtrl_bottom_nav_item_tint = 2131099926;
    public static final int mtrl_bottom_nav_ripple_color = 2131099927;
    public static final int mtrl_btn_bg_color_selector = 2131099928;
    public static final int mtrl_btn_ripple_color = 2131099929;
    public static final int mtrl_btn_stroke_color_selector = 2131099930;
    public static final int mtrl_btn_text_btn_bg_color_selector = 2131099931;
    public static final int mtrl_btn_text_btn_ripple_color = 2131099932;
    public static final int mtrl_btn_text_color_disabled = 2131099933;
    public static final int mtrl_btn_text_color_selector = 2131099934;
    public static final int mtrl_btn_transparent_bg_color = 2131099935;
    public static final int mtrl_calendar_item_stroke_color = 2131099936;
    public static final int mtrl_calendar_selected_range = 2131099937;
    public static final int mtrl_card_view_foreground = 2131099938;
    public static final int mtrl_card_view_ripple = 2131099939;
    public static final int mtrl_chip_background_color = 2131099940;
    public static final int mtrl_chip_close_icon_tint = 2131099941;
    public static final int mtrl_chip_ripple_color = 2131099942;
    public static final int mtrl_chip_surface_color = 2131099943;
    public static final int mtrl_chip_text_color = 2131099944;
    public static final int mtrl_choice_chip_background_color = 2131099945;
    public static final int mtrl_choice_chip_ripple_color = 2131099946;
    public static final int mtrl_choice_chip_text_color = 2131099947;
    public static final int mtrl_error = 2131099948;
    public static final int mtrl_extended_fab_bg_color_selector = 2131099949;
    public static final int mtrl_extended_fab_ripple_color = 2131099950;
    public static final int mtrl_extended_fab_text_color_selector = 2131099951;
    public static final int mtrl_fab_ripple_color = 2131099952;
    public static final int mtrl_filled_background_color = 2131099953;
    public static final int mtrl_filled_icon_tint = 2131099954;
    public static final int mtrl_filled_stroke_color = 2131099955;
    public static final int mtrl_indicator_text_color = 2131099956;
    public static final int mtrl_navigation_item_background_color = 2131099957;
    public static final int mtrl_navigation_item_icon_tint = 2131099958;
    public static final int mtrl_navigation_item_text_color = 2131099959;
    public static final int mtrl_on_primary_text_btn_text_color_selector = 2131099960;
    public static final int mtrl_outlined_icon_tint = 2131099961;
    public static final int mtrl_outlined_stroke_color = 2131099962;
    public static final int mtrl_popupmenu_overlay_color = 2131099963;
    public static final int mtrl_scrim_color = 2131099964;
    public static final int mtrl_tabs_colored_ripple_color = 2131099965;
    public static final int mtrl_tabs_icon_color_selector = 2131099966;
    public static final int mtrl_tabs_icon_color_selector_colored = 2131099967;
    public static final int mtrl_tabs_legacy_text_color_selector = 2131099968;
    public static final int mtrl_tabs_ripple_color = 2131099969;
    public static final int mtrl_text_btn_text_color_selector = 2131099970;
    public static final int mtrl_textinput_default_box_stroke_color = 2131099971;
    public static final int mtrl_textinput_disabled_color = 2131099972;
    public static final int mtrl_textinput_filled_box_default_background_color = 2131099973;
    public static final int mtrl_textinput_focused_box_stroke_color = 2131099974;
    public static final int mtrl_textinput_hovered_box_stroke_color = 2131099975;
    public static final int nim_skin_global_bg_color = 2131099976;
    public static final int nim_skin_page_tab_underline_color = 2131099977;
    public static final int notification_action_color_filter = 2131099978;
    public static final int notification_icon_bg_color = 2131099979;
    /**
     * Ends the last gap in the list. The next field, press_mask, is 2131099985, and no field here
     * holds 2131099981 through 2131099984. From press_mask to the final field, the values again
     * rise by exactly one per field.
     */
    public static final int notification_material_background_media_default_color = 2131099980;
    public static final int press_mask = 2131099985;
    public static final int primary_dark_material_dark = 2131099986;
    public static final int primary_dark_material_light = 2131099987;
    public static final int primary_material_dark = 2131099988;
    public static final int primary_material_light = 2131099989;
    public static final int primary_text_default_material_dark = 2131099990;
    public static final int primary_text_default_material_light = 2131099991;
    public static final int primary_text_disabled_material_dark = 2131099992;
    public static final int primary_text_disabled_material_light = 2131099993;
    public static final int right_ball_color = 2131099994;
    public static final int ripple_material_dark = 2131099995;
    public static final int ripple_material_light = 2131099996;
    public static final int robot_link_element_text_blue = 2131099997;
    public static final int secondary_text_default_material_dark = 2131099998;
    public static final int secondary_text_default_material_light = 2131099999;
    public static final int secondary_text_disabled_material_dark = 2131100000;
    public static final int secondary_text_disabled_material_light = 2131100001;
    public static final int split_line_grey_color_d9d9d9 = 2131100002;
    public static final int switch_thumb_disabled_material_dark = 2131100003;
    public static final int switch_thumb_disabled_material_light = 2131100004;
    public static final int switch_thumb_material_dark = 2131100005;
    public static final int switch_thumb_material_light = 2131100006;
    public static final int switch_thumb_normal_material_dark = 2131100007;
    public static final int switch_thumb_normal_material_light = 2131100008;
    public static final int t_av_chat_setting_bar = 2131100009;
    public static final int test_mtrl_calendar_day = 2131100010;
    public static final int test_mtrl_calendar_day_selected = 2131100011;
    public static final int title_color_01d9ae = 2131100012;
    public static final int tooltip_background_dark = 2131100013;
    public static final int tooltip_background_light = 2131100014;
    public static final int transparent = 2131100015;
    public static final int ucrop_color_active_aspect_ratio = 2131100016;
    public static final int ucrop_color_active_controls_color = 2131100017;
    public static final int ucrop_color_black = 2131100018;
    public static final int ucrop_color_blaze_orange = 2131100019;
    public static final int ucrop_color_crop_background = 2131100020;
    public static final int ucrop_color_default_crop_frame = 2131100021;
    public static final int ucrop_color_default_crop_grid = 2131100022;
    public static final int ucrop_color_default_dimmed = 2131100023;
    public static final int ucrop_color_default_logo = 2131100024;
    public static final int ucrop_color_ebony_clay = 2131100025;
    public static final int ucrop_color_heather = 2131100026;
    public static final int ucrop_color_inactive_aspect_ratio = 2131100027;
    public static final int ucrop_color_inactive_controls_color = 2131100028;
    public static final int ucrop_color_progress_wheel_line = 2131100029;
    public static final int ucrop_color_statusbar = 2131100030;
    public static final int ucrop_color_toolbar = 2131100031;
    public static final int ucrop_color_toolbar_widget = 2131100032;
    public static final int ucrop_color_white = 2131100033;
    public static final int ucrop_color_widget = 2131100034;
    public static final int ucrop_color_widget_active = 2131100035;
    public static final int ucrop_color_widget_background = 2131100036;
    public static final int ucrop_color_widget_rotate_angle = 2131100037;
    public static final int ucrop_color_widget_rotate_mid_line = 2131100038;
    public static final int ucrop_color_widget_text = 2131100039;
    public static final int ucrop_scale_text_view_selector = 2131100040;
    public static final int upsdk_blue_text_007dff = 2131100041;
    public static final int upsdk_category_button_select_pressed = 2131100042;
    public static final int upsdk_white = 2131100043;
    public static final int video_call_peer_close_cameral_text_color = 2131100044;
    public static final int video_call_peer_close_cameral_text_shadow = 2131100045;
    /**
     * Entry 398: 2131100046 minus 2131099648 is 398, which is 0x18E. Fields such as yb_white,
     * cmbkb_white, ucrop_color_white, alivc_white and upsdk_white are each a separate value, so a
     * check like id == white is false for all of them.
     */
    public static final int white = 2131100046;
    public static final int white_alpha_10 = 2131100047;
    public static final int white_alpha_15 = 2131100048;
    public static final int white_alpha_20 = 2131100049;
    public static final int white_alpha_23 = 2131100050;
    public static final int white_alpha_30 = 2131100051;
    public static final int white_alpha_45 = 2131100052;
    /**
     * Placed between white_alpha_45 and white_alpha_50 because the text 5 sorts after 45 and
     * before 50. Its value, 2131100053, therefore lies between theirs even though 5 is the
     * smallest suffix in the group.
     */
    public static final int white_alpha_5 = 2131100053;
    public static final int white_alpha_50 = 2131100054;
    public static final int white_alpha_60 = 2131100055;
    /**
     * The last of the white_ names. The yb_ names that follow continue the single increasing run
     * with no gap.
     */
    public static final int white_opacity_80 = 2131100056;
    public static final int yb_area_checked_bg = 2131100057;
    public static final int yb_article_reward_color = 2131100058;
    public static final int yb_article_title_text_color = 2131100059;
    public static final int yb_black = 2131100060;
    public static final int yb_black_to_primary_checked = 2131100061;
    public static final int yb_black_to_white_checked = 2131100062;
    public static final int yb_colours1_circle_bg = 2131100063;
    public static final int yb_colours2_circle_bg = 2131100064;
    public static final int yb_colours3_circle_bg = 2131100065;
    public static final int yb_colours4_circle_bg = 2131100066;
    public static final int yb_consult_calendar_pressed = 2131100067;
    public static final int yb_consult_calendar_selected = 2131100068;
    public static final int yb_gray_bg = 2131100069;
    public static final int yb_gray_disable = 2131100070;
    public static final int yb_hint = 2131100071;
    public static final int yb_home_color = 2131100072;
    public static final int yb_label = 2131100073;
    public static final int yb_light_black = 2131100074;
    public static final int yb_light_blue = 2131100075;
    public static final int yb_light_gray = 2131100076;
    public static final int yb_like_blue = 2131100077;
    public static final int yb_like_gray = 2131100078;
    public static final int yb_like_gray_pressed = 2131100079;
    public static final int yb_like_green = 2131100080;
    public static final int yb_like_red = 2131100081;
    public static final int yb_like_yellow = 2131100082;
    public static final int yb_line = 2131100083;
    public static final int yb_list_title_gray = 2131100084;
    public static final int yb_no_data = 2131100085;
    public static final int yb_pressed_color = 2131100086;
    public static final int yb_pressed_gray_color = 2131100087;
    public static final int yb_primary_to_gray_color = 2131100088;
    public static final int yb_primary_to_white_checked = 2131100089;
    public static final int yb_primary_to_white_color = 2131100090;
    public static final int yb_red_to_white_color = 2131100091;
    public static final int yb_room_color = 2131100092;
    public static final int yb_schedule_selected = 2131100093;
    public static final int yb_timeout_gray = 2131100094;
    public static final int yb_title_bar_text_color = 2131100095;
    public static final int yb_white = 2131100096;
    public static final int yb_white_to_primary_color = 2131100097;
    /**
     * The highest value in the class: entry 450, which is 0x1C2. Every field lies between
     * 2131099648 and 2131100098. Each is positive, because the top byte 0x7F is below 0x80. The
     * largest leaves 16383549 below Integer.MAX_VALUE, so no field here is 0, negative, or near
     * int overflow.
     */
    public static final int yb_yellow_to_white_color = 2131100098;

    /**
     * Private, and the only constructor, so no instance of the class can exist. Together with the
     * final class, this leaves the static constants as the only way the class can be used.
     */
    private R$color() {
    }
}

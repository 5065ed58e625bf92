/*
 * Maps drawable names to fixed int identifiers, held as public static final fields of one class
 * that declares no methods and has no instance state. Most fields are compile-time constants set
 * in their declarations, while eight are blank finals given their values in the static initializer
 * at the end. Callers only read these fields, and no value changes after class initialization.
 * Names run in alphabetical order and the values strictly ascend down the file, which keeps every
 * value distinct.
 */
package app.res.drawable;

/**
 * Declared final so the table cannot be subclassed. It declares no constructor, so the default
 * public one exists, but an instance carries no state and every field is read through the class
 * itself.
 */
public final class DrawableRes {
    /**
     * Values from here through abc_spinner_textfield_background_material step by exactly one per
     * line, for example 2131230789 here and 2131230790 on the next field.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230789;
    public static final int abc_action_bar_item_background_material = 2131230790;
    public static final int abc_btn_borderless_material = 2131230791;
    public static final int abc_btn_check_material = 2131230792;
    public static final int abc_btn_check_material_anim = 2131230793;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230794;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230795;
    public static final int abc_btn_colored_material = 2131230796;
    public static final int abc_btn_default_mtrl_shape = 2131230797;
    public static final int abc_btn_radio_material = 2131230798;
    public static final int abc_btn_radio_material_anim = 2131230799;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230800;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230801;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230802;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230803;
    public static final int abc_cab_background_internal_bg = 2131230804;
    public static final int abc_cab_background_top_material = 2131230805;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230806;
    public static final int abc_control_background_material = 2131230807;
    public static final int abc_dialog_material_background = 2131230808;
    public static final int abc_edit_text_material = 2131230809;
    public static final int abc_ic_ab_back_material = 2131230810;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230811;
    public static final int abc_ic_clear_material = 2131230812;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230813;
    public static final int abc_ic_go_search_api_material = 2131230814;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230815;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230816;
    public static final int abc_ic_menu_overflow_material = 2131230817;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230818;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230819;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230820;
    public static final int abc_ic_search_api_material = 2131230821;
    public static final int abc_ic_voice_search_api_material = 2131230822;
    public static final int abc_item_background_holo_dark = 2131230823;
    public static final int abc_item_background_holo_light = 2131230824;
    public static final int abc_list_divider_material = 2131230825;
    public static final int abc_list_divider_mtrl_alpha = 2131230826;
    public static final int abc_list_focused_holo = 2131230827;
    public static final int abc_list_longpressed_holo = 2131230828;
    public static final int abc_list_pressed_holo_dark = 2131230829;
    public static final int abc_list_pressed_holo_light = 2131230830;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230831;
    public static final int abc_list_selector_background_transition_holo_light = 2131230832;
    public static final int abc_list_selector_disabled_holo_dark = 2131230833;
    public static final int abc_list_selector_disabled_holo_light = 2131230834;
    public static final int abc_list_selector_holo_dark = 2131230835;
    public static final int abc_list_selector_holo_light = 2131230836;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230837;
    public static final int abc_popup_background_mtrl_mult = 2131230838;
    public static final int abc_ratingbar_indicator_material = 2131230839;
    public static final int abc_ratingbar_material = 2131230840;
    public static final int abc_ratingbar_small_material = 2131230841;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230842;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230843;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230844;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230845;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230846;
    public static final int abc_seekbar_thumb_material = 2131230847;
    public static final int abc_seekbar_tick_mark_material = 2131230848;
    public static final int abc_seekbar_track_material = 2131230849;
    public static final int abc_spinner_mtrl_am_alpha = 2131230850;
    public static final int abc_spinner_textfield_background_material = 2131230851;
    /**
     * The run skips here: the previous field holds 2131230851 and this one 2131230854, a gap of 3
     * that no field in this class fills, so consecutive lines need not differ by one.
     */
    public static final int abc_switch_thumb_material = 2131230854;
    public static final int abc_switch_track_mtrl_alpha = 2131230855;
    public static final int abc_tab_indicator_material = 2131230856;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230857;
    public static final int abc_text_cursor_material = 2131230858;
    /**
     * Another skip, from 2131230858 to 2131230862; stepping an identifier by one from a known
     * field can land on a value with no name in this table.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 2131230862;
    public static final int abc_textfield_default_mtrl_alpha = 2131230863;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230864;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230865;
    public static final int abc_textfield_search_material = 2131230866;
    public static final int abc_vector_test = 2131230867;
    /**
     * Larger jumps begin, from 2131230867 to 2131230904, but the order still strictly ascends.
     */
    public static final int avd_hide_password = 2131230904;
    public static final int avd_show_password = 2131230905;
    public static final int btn_checkbox_checked_mtrl = 2131230927;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230928;
    public static final int btn_checkbox_unchecked_mtrl = 2131230929;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230930;
    public static final int btn_radio_off_mtrl = 2131230948;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230949;
    public static final int btn_radio_on_mtrl = 2131230950;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230951;
    /**
     * Blank final with no initializer. Java requires it to be assigned exactly once in the static
     * block below, so it is not a compile-time constant. Other classes read it at run time instead
     * of inlining the number, which triggers initialization of this class, and it cannot serve as
     * a switch case label or annotation value.
     */
    public static final int design_bottom_navigation_item_background;
    public static final int design_fab_background = 2131231026;
    public static final int design_ic_visibility = 2131231027;
    public static final int design_ic_visibility_off = 2131231028;
    /**
     * Assigned 2131231029 in the static block, which fits exactly between design_ic_visibility_off
     * at 2131231028 and design_snackbar_background at 2131231030, so the ascending order holds
     * across both kinds of field.
     */
    public static final int design_password_eye;
    public static final int design_snackbar_background = 2131231030;
    public static final int ic_clock_black_24dp = 2131231205;
    public static final int ic_keyboard_black_24dp = 2131231316;
    public static final int ic_mtrl_checked_circle = 2131231342;
    public static final int ic_mtrl_chip_checked_black = 2131231343;
    public static final int ic_mtrl_chip_checked_circle = 2131231344;
    public static final int ic_mtrl_chip_close_circle = 2131231345;
    public static final int material_cursor_drawable = 2131231559;
    /**
     * Set later to 2131231560, filling the slot between material_cursor_drawable at 2131231559 and
     * material_ic_clear_black_24dp at 2131231561.
     */
    public static final int material_ic_calendar_black_24dp;
    public static final int material_ic_clear_black_24dp = 2131231561;
    public static final int material_ic_edit_black_24dp;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231563;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231564;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231565;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231566;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131231567;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131231568;
    public static final int mtrl_dialog_background = 2131231586;
    /**
     * This and mtrl_ic_arrow_drop_down below are blank finals taking 2131231587 and 2131231588,
     * consecutive with mtrl_dialog_background at 2131231586 and mtrl_ic_arrow_drop_up at
     * 2131231589.
     */
    public static final int mtrl_dropdown_arrow;
    public static final int mtrl_ic_arrow_drop_down;
    public static final int mtrl_ic_arrow_drop_up = 2131231589;
    public static final int mtrl_ic_cancel;
    public static final int mtrl_ic_error = 2131231591;
    public static final int mtrl_popupmenu_background = 2131231592;
    public static final int mtrl_popupmenu_background_dark = 2131231593;
    public static final int mtrl_tabs_default_indicator = 2131231594;
    /**
     * Assigned 2131231607 in the static block; its neighbours hold 2131231594 and 2131231622, so a
     * blank final can also sit inside a gap rather than a run of consecutive values.
     */
    public static final int navigation_empty_icon;
    public static final int notification_action_background = 2131231622;
    public static final int notification_bg = 2131231623;
    public static final int notification_bg_low = 2131231624;
    public static final int notification_bg_low_normal = 2131231625;
    public static final int notification_bg_low_pressed = 2131231626;
    public static final int notification_bg_normal = 2131231627;
    public static final int notification_bg_normal_pressed = 2131231628;
    public static final int notification_icon_background = 2131231630;
    public static final int notification_template_icon_bg = 2131231634;
    public static final int notification_template_icon_low_bg = 2131231635;
    public static final int notification_tile_bg = 2131231636;
    public static final int notify_panel_notification_icon_bg = 2131231637;
    public static final int test_custom_background = 2131231814;
    public static final int tooltip_frame_dark = 2131231821;
    public static final int tooltip_frame_light = 2131231822;

    static {
        // Runs once when the class is initialized, before any of these eight fields can be read
        // from outside. Each assignment targets a distinct blank final, and removing one is a
        // compile error because every blank static final must be definitely assigned here. A
        // changed value here reaches already-compiled callers, unlike the inline-initialized
        // fields above, whose numbers are copied into referencing classes at compile time.
        design_bottom_navigation_item_background = 2131231025;
        design_password_eye = 2131231029;
        material_ic_calendar_black_24dp = 2131231560;
        material_ic_edit_black_24dp = 2131231562;
        mtrl_dropdown_arrow = 2131231587;
        mtrl_ic_arrow_drop_down = 2131231588;
        mtrl_ic_cancel = 2131231590;
        navigation_empty_icon = 2131231607;
    }
}

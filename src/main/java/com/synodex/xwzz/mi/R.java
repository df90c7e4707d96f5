package com.synodex.xwzz.mi;

public final class R {

    public static final class attr {
    }

    public static final class color {
        public static final int translucent_background = 2131034112;
    }

    public static final class drawable {
        public static final int app_icon = 2130837504;
        public static final int ic_launcher = 2130837505;
    }

    public static final class id {
        public static final int accept_all_button = 2131099694;
        public static final int botlayout = 2131099648;
        public static final int btn_0_01mibi = 2131099704;
        public static final int btn_0_05mibi = 2131099705;
        public static final int btn_0_1mibi = 2131099706;
        public static final int btn_0_5mibi = 2131099709;
        public static final int btn_1mibi = 2131099708;
        public static final int btn_change_debugmode = 2131099653;
        public static final int btn_change_screen = 2131099650;
        public static final int btn_exit = 2131099663;
        public static final int btn_gam = 2131099661;
        public static final int btn_login = 2131099657;
        public static final int btn_loginstaus = 2131099662;
        public static final int btn_moneypayment = 2131099660;
        public static final int btn_repeatpay = 2131099658;
        public static final int btn_unrepeatpay = 2131099659;
        public static final int debugmodelayout = 2131099651;
        public static final int friend_item_iv_profile = 2131099664;
        public static final int friend_item_tv_message = 2131099667;
        public static final int friend_item_tv_messageid = 2131099666;
        public static final int friend_item_tv_nickname = 2131099665;
        public static final int friend_item_tv_score = 2131099691;
        public static final int friend_item_tv_userid = 2131099692;
        public static final int friend_list_activity_btn_app_friends = 2131099670;
        public static final int friend_list_activity_btn_friends = 2131099671;
        public static final int friend_list_activity_btn_leaderboard = 2131099693;
        public static final int friend_list_activity_et_search = 2131099669;
        public static final int friend_list_activity_tv_friend_type = 2131099668;
        public static final int gam_btn_acceptallmessage = 2131099687;
        public static final int gam_btn_acceptallmessage1 = 2131099688;
        public static final int gam_btn_deleteme = 2131099676;
        public static final int gam_btn_loadgamefriends = 2131099683;
        public static final int gam_btn_loadgameinfo = 2131099674;
        public static final int gam_btn_loadgameme = 2131099675;
        public static final int gam_btn_loadleaderboard = 2131099680;
        public static final int gam_btn_messageblock = 2131099681;
        public static final int gam_btn_sendGameMessage = 2131099684;
        public static final int gam_btn_sendinvitemessage = 2131099686;
        public static final int gam_btn_share_tomiliao = 2131099685;
        public static final int gam_btn_updateme = 2131099682;
        public static final int gam_btn_updateresult = 2131099678;
        public static final int gam_btn_updateresults = 2131099679;
        public static final int gam_btn_useheart = 2131099677;
        public static final int gam_en_name = 2131099672;
        public static final int gam_gridview = 2131099695;
        public static final int gam_zh_name = 2131099673;
        public static final int info_best_score = 2131099719;
        public static final int info_exp = 2131099713;
        public static final int info_heart = 2131099712;
        public static final int info_last_score = 2131099717;
        public static final int info_last_season_score = 2131099718;
        public static final int info_leaderboard_key = 2131099715;
        public static final int info_scores = 2131099714;
        public static final int info_season_score = 2131099716;
        public static final int layout_repeatpay = 2131099703;
        public static final int layout_unrepeatpay = 2131099707;
        public static final int leader_best_score = 2131099700;
        public static final int leader_last_season_score = 2131099699;
        public static final int leader_last_time = 2131099701;
        public static final int leader_nickname = 2131099697;
        public static final int leader_season_score = 2131099698;
        public static final int leader_userid = 2131099696;
        public static final int lineview = 2131099654;
        public static final int message_button = 2131099690;
        public static final int rank_tv = 2131099689;
        public static final int text_debugmode = 2131099652;
        public static final int text_screen = 2131099649;
        public static final int text_setting = 2131099655;
        public static final int toplayout = 2131099656;
        public static final int txt_bottext = 2131099711;
        public static final int txt_title = 2131099710;
        public static final int txt_title1 = 2131099702;
    }

    public static final class layout {
        public static final int friend_item = 2130968576;
        public static final int friend_list_activity = 2130968577;
        public static final int function_item = 2130968578;
        public static final int gam_layout = 2130968579;
        public static final int game_friend_item = 2130968580;
        public static final int game_friend_list_activity = 2130968581;
        public static final int game_messages_activity = 2130968582;
        public static final int gamlayout = 2130968583;
        public static final int leaderboard_list_activity = 2130968584;
        public static final int leaderboard_list_item = 2130968585;
        public static final int message_item = 2130968586;
        public static final int payment = 2130968587;
        public static final int user_info_activity = 2130968588;
        public static final int user_info_scores_item = 2130968589;
    }

    public static final class string {
        public static final int app_name = 2130903041;
        public static final int button_text_login = 2130903043;
        public static final int button_text_purchase = 2130903044;
        public static final int cancel = 2130903051;
        public static final int check_value = 2130903049;
        public static final int demo_btn_ok = 2130903065;
        public static final int demo_choess_money = 2130903056;
        public static final int demo_input_amount = 2130903063;
        public static final int demo_islogin = 2130903055;
        public static final int demo_mibi_to_rmb = 2130903064;
        public static final int demo_pay_amount_100yuan = 2130903061;
        public static final int demo_pay_amount_10yuan = 2130903059;
        public static final int demo_pay_amount_1yuan = 2130903057;
        public static final int demo_pay_amount_500yuan = 2130903062;
        public static final int demo_pay_amount_50yuan = 2130903060;
        public static final int demo_pay_amount_5yuan = 2130903058;
        public static final int demo_payment_cancel = 2130903068;
        public static final int demo_payment_failde = 2130903069;
        public static final int demo_payment_please_login = 2130903070;
        public static final int demo_payment_success = 2130903067;
        public static final int demo_tip = 2130903045;
        public static final int demo_tip1 = 2130903046;
        public static final int demo_tip_text = 2130903066;
        public static final int gam_en_checkjoinedunion = 2130903103;
        public static final int gam_en_checkvipisscubscribed = 2130903107;
        public static final int gam_en_deleteme = 2130903075;
        public static final int gam_en_friends = 2130903093;
        public static final int gam_en_groupslist = 2130903111;
        public static final int gam_en_invite = 2130903099;
        public static final int gam_en_joinunion = 2130903101;
        public static final int gam_en_loadgameinfo = 2130903071;
        public static final int gam_en_loadgameme = 2130903073;
        public static final int gam_en_loadleaderboard = 2130903087;
        public static final int gam_en_messageblock = 2130903089;
        public static final int gam_en_messagebox = 2130903095;
        public static final int gam_en_openMiTalk = 2130903109;
        public static final int gam_en_share = 2130903097;
        public static final int gam_en_subscribevip = 2130903105;
        public static final int gam_en_syncresult = 2130903083;
        public static final int gam_en_syncresults = 2130903085;
        public static final int gam_en_updateme = 2130903091;
        public static final int gam_en_updateresult = 2130903079;
        public static final int gam_en_updateresults = 2130903081;
        public static final int gam_en_useheart = 2130903077;
        public static final int gam_en_viplist = 2130903113;
        public static final int gam_zh_checkjoinedunion = 2130903104;
        public static final int gam_zh_checkvipisscubscribed = 2130903108;
        public static final int gam_zh_deleteme = 2130903076;
        public static final int gam_zh_friends = 2130903094;
        public static final int gam_zh_groupslist = 2130903112;
        public static final int gam_zh_invite = 2130903100;
        public static final int gam_zh_joinunion = 2130903102;
        public static final int gam_zh_loadgameinfo = 2130903072;
        public static final int gam_zh_loadgameme = 2130903074;
        public static final int gam_zh_loadleaderboard = 2130903088;
        public static final int gam_zh_messageblock = 2130903090;
        public static final int gam_zh_messagebox = 2130903096;
        public static final int gam_zh_openMiTalk = 2130903110;
        public static final int gam_zh_share = 2130903098;
        public static final int gam_zh_subscribevip = 2130903106;
        public static final int gam_zh_syncresult = 2130903084;
        public static final int gam_zh_syncresults = 2130903086;
        public static final int gam_zh_updateme = 2130903092;
        public static final int gam_zh_updateresult = 2130903080;
        public static final int gam_zh_updateresults = 2130903082;
        public static final int gam_zh_useheart = 2130903078;
        public static final int gam_zh_viplist = 2130903114;
        public static final int hello = 2130903040;
        public static final int hello_world = 2130903042;
        public static final int in_app_friends = 2130903052;
        public static final int ok = 2130903050;
        public static final int out_app_friends = 2130903053;
        public static final int should_send_message = 2130903054;
        public static final int update_me = 2130903047;
        public static final int useheart = 2130903048;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131165184;
        public static final int AppTheme = 2131165185;
    }
}

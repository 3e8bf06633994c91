package com.obvetor.hioscreen;

/**
 * Constatnes a las imágenes, layouts, menús, valores,... usadas.
 */
public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static int background=2131034141;
        public static int bottom_button_text=2131034146;
        public static int colorAccent=2131034159;
        public static int colorPrimary=2131034160;
        public static int colorPrimaryDark=2131034161;
        public static int header_background=2131034208;
        public static int indigo=2131034211;
        public static int line_background=2131034212;
        public static int line_separator=2131034213;
        public static int tab_background=2131034859;
        public static int task_state1=2131034860;
        public static int task_state2=2131034861;
        public static int task_state3=2131034862;
        public static int task_state4=2131034863;
        public static int task_state5=2131034864;
        public static int urgency_1=2131034867;
        public static int urgency_2=2131034868;
        public static int urgency_3=2131034869;
        public static int urgency_4=2131034870;
        public static int urgency_degradated_1=2131034871;
        public static int urgency_degradated_2=2131034872;
        public static int urgency_degradated_3=2131034873;
        public static int urgency_degradated_4=2131034874;
    }

    public static final class dimen {
        private dimen() {
        }

        public static int extra_size=2131099792;

        public static int text_size=2131100416;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int add_image=2131165303;
        public static int btn_green=2131165310;
        public static int btn_grey=2131165311;
        public static int btn_red=2131165316;
        public static int button_flat_brown_9=2131165317;
        public static int check=2131165318;
        public static int close=2131165319;
        public static int config_background=2131165320;
        public static int connection_off=2131165321;
        public static int connection_on=2131165322;
        public static int context_menu=2131165323;
        public static int cros=2131165324;
        public static int diners=2131165330;
        public static int error=2131165331;
        public static int generic_button=2131165332;
        public static int generic_button_pressed=2131165333;
        public static int greenframe=2131165334;
        public static int ico_domicilio=2131165347;
        public static int ico_normal=2131165348;
        public static int ico_take_away=2131165349;
        public static int intro=2131165350;
        public static int kitchen_background=2131165351;
        public static int kitchen_icon=2131165352;
        public static int line_descri_disabled=2131165353;
        public static int line_descri_no_round_disabled=2131165354;
        public static int line_descri_square=2131165355;
        public static int line_descri_square_top=2131165356;
        public static int line_modifiers=2131165357;
        public static int line_modifiers_disabled=2131165358;
        public static int line_state_0=2131165359;
        public static int line_state_0_no_round=2131165360;
        public static int line_state_1=2131165361;
        public static int line_state_1_no_round=2131165362;
        public static int line_state_2=2131165363;
        public static int line_state_2_no_round=2131165364;
        public static int line_state_3=2131165365;
        public static int line_state_3_no_round=2131165366;
        public static int line_state_4=2131165367;
        public static int line_state_4_no_round=2131165368;
        public static int logo_hioscreen=2131165369;
        public static int menu_next=2131165391;
        public static int messagebox=2131165392;
        public static int minutes_urgent_1=2131165393;
        public static int minutes_urgent_2=2131165394;
        public static int minutes_urgent_3=2131165395;
        public static int minutes_urgent_4=2131165396;
        public static int orders_background=2131165447;
        public static int orders_icon=2131165448;
        public static int pick_up=2131165449;
        public static int preparing=2131165450;
        public static int progressbar=2131165451;
        public static int progressbar_sel=2131165452;
        public static int return_start=2131165453;
        public static int screens=2131165454;
        public static int search=2131165455;
        public static int selected_tab=2131165456;
        public static int selected_tab_pressed=2131165457;
        public static int seller=2131165458;
        public static int seller_selected=2131165459;
        public static int stick=2131165460;
        public static int stick_select=2131165461;
        public static int tab_selector_background=2131165462;
        public static int tab_selector_background_pressed=2131165463;
        public static int table_button_finished=2131165464;
        public static int table_button_unfinished=2131165465;
        public static int tasks_background=2131165466;
        public static int tasks_icon=2131165467;
        public static int textbox=2131165469;
        public static int textboxdisabled=2131165470;
        public static int textboxfocused=2131165471;
        public static int turn_off=2131165474;
        public static int undo=2131165475;
        public static int undo_disabled=2131165476;
        public static int unselected_tab=2131165477;
        public static int unselected_tab_pressed=2131165478;
        public static int whiteframe=2131165479;
    }

    public static final class id {
        private id() {
        }

        public static int bottomSeparator=2131230807;
        public static int btnReturn=2131230809;
        public static int btnScreen=2131230810;
        public static int btnSearch=2131230811;
        public static int btnSeller=2131230812;
        public static int btnShutDown=2131230813;
        public static int btnUndo=2131230814;
        public static int btnWifi=2131230815;
        public static int closePanel=2131230833;
        public static int drawer_layout=2131230872;
        public static int imgIcon=2131230922;
        public static int imgLogo=2131230923;
        public static int imgSlide1=2131230924;
        public static int imgSlide2=2131230925;
        public static int imgSlide3=2131230926;
        public static int introImage=2131230929;
        public static int kitchen_background=2131230936;
        public static int layBaseOrders=2131230938;
        public static int layBaseTasks=2131230939;
        public static int layBottomMenu=2131230940;
        public static int layBtnsFiltre=2131230941;
        public static int layContainer=2131230942;
        public static int layHeader=2131230943;
        public static int layLanguage=2131230944;
        public static int layLine=2131230945;
        public static int layList1=2131230946;
        public static int layList2=2131230947;
        public static int layList3=2131230948;
        public static int layList4=2131230949;
        public static int layLogin=2131230950;
        public static int layOutOfService=2131230951;
        public static int layProgress=2131230952;
        public static int layProgressPendent=2131230953;
        public static int layProgressPreparing=2131230954;
        public static int layProgressReady=2131230955;
        public static int layProgressToPrepare=2131230956;
        public static int laySyncronitzation=2131230957;
        public static int layTitle=2131230958;
        public static int layout=2131230959;
        public static int lblClock=2131230960;
        public static int lblStatus=2131230961;
        public static int lblStatusPendent=2131230962;
        public static int lblStatusPreparing=2131230963;
        public static int lblStatusReady=2131230964;
        public static int lblStatusToPrepare=2131230965;
        public static int left_drawer=2131230968;
        public static int list=2131230973;
        public static int list1=2131230974;
        public static int list2=2131230975;
        public static int list3=2131230976;
        public static int list4=2131230977;
        public static int logoImage=2131230980;
        public static int lvSellers=2131230981;
        public static int mainMenu=2131230983;
        public static int messageBox=2131231009;
        public static int modalBackground=2131231012;
        public static int orderPopup=2131231060;
        public static int orders_background=2131231061;
        public static int pager=2131231065;
        public static int pbStatus=2131231074;
        public static int pbStatusPendent=2131231075;
        public static int pbStatusPreparing=2131231076;
        public static int pbStatusReady=2131231077;
        public static int pbStatusToPrepare=2131231078;
        public static int scrollBtnsFiltre=2131231103;
        public static int scrollOrders=2131231106;
        public static int scrollTasks=2131231107;
        public static int sideImage=2131231141;
        public static int slidePanel=2131231145;
        public static int splashImage=2131231152;
        public static int table=2131231173;
        public static int tasks_background=2131231187;
        public static int txtDescription=2131231220;
        public static int txtOutOfService=2131231221;
        public static int txtSellers=2131231222;
        public static int txtState=2131231223;
        public static int txtTitle=2131231224;
        public static int txtTitleCol1=2131231225;
        public static int txtTitleCol2=2131231226;
        public static int txtTitleCol3=2131231227;
        public static int txtTitleCol4=2131231228;
        public static int usertermsMenu=2131231234;
        public static int verticalSeparator1=2131231235;
        public static int verticalSeparator2=2131231236;
        public static int vwSeparator=2131231244;
    }

    public static final class layout {
        private layout() {
        }

        public static int activity_callscreen=2131427356;
        public static int activity_kitchen=2131427357;
        public static int activity_language=2131427358;
        public static int activity_login=2131427359;
        public static int activity_logo=2131427360;
        public static int activity_main=2131427361;
        public static int activity_orders=2131427362;
        public static int activity_sellers=2131427363;
        public static int activity_syncronitzation=2131427364;
        public static int activity_tasks=2131427365;
        public static int activity_userterms=2131427366;
        public static int row_callscreen=2131427440;

    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int ic_launcher=2131558400;
    }

    public static final class raw {
        private raw() {
        }

        public static int nanohttpd=2131689472;
        public static int ssl_com_root_ca=2131689473;
    }

    public static final class string {
        private string() {
        }

        public static int app_name=2131755036;
    }

    public static final class style {
        private style() {
        }

        public static int AppTheme=2131820553;
    }

    public static final class xml {
        private xml() {
        }

        public static int provider_paths=2131951616;

    }
}

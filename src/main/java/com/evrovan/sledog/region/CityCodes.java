/*
 * Maps a 3- or 4-character code that starts with "0" to a province-and-city name, or to a single
 * name for some entries. The lookup uses a 1000-slot array indexed by the code's numeric value.
 * cityForCode first checks the code's shape with isCityCode, then hands it to lookupCity, which
 * parses it and reads the array slot. A malformed code, a non-numeric code or an unassigned slot
 * all give null. The array is filled once by the static initializer when the class is loaded, and
 * the methods only read it after that.
 */
package com.evrovan.sledog.region;

/**
 * 3/4位的区号
 */
final class CityCodes {

    /**
     * Holds 31 province-level names as plain strings in a fixed order; lookupCity reads CITIES,
     * not this array.
     */
    private static final String[] PROVINCES = new String[] {
        "北京", "上海", "天津", "重庆", "安徽", "福建", "甘肃", "广东", "广西", "贵州",
        "海南", "河北", "河南", "黑龙江", "湖北", "湖南", "吉林", "江苏", "江西", "辽宁",
        "内蒙古", "宁夏", "青海", "四川", "山东", "山西", "陕西", "西藏", "新疆", "云南", "浙江"};

    /**
     * Indexed by the code's numeric value with the leading zero dropped, so "0571" reads slot 571.
     * The size of 1000 covers the highest value a 4-character code starting with "0" can have
     * ("0999" is 999). Slots the static block leaves unset stay null, and a null slot is how the
     * lookup reports an unknown code.
     */
    private static final String[] CITIES = new String[1000];
    /**
     * Returns the table entry for a well-formed code and null in every other case, so callers must
     * handle null rather than expect an exception.
     */
    public static String cityForCode(String code){
        // The shape check comes before parsing, so null, wrong lengths and codes without the
        // leading zero never reach Integer.parseInt.
        if(!isCityCode(code)){
            return null;
        }
        // The code length does not select a table: "010" and "0010" both parse to 10 and both
        // return the same entry.
        return lookupCity(code);
    }

    /**
     * Checks only length and the leading "0", not that the other characters are digits. For
     * example, "0a1" passes here and is rejected later by the parse step in lookupCity.
     */
    public static boolean isCityCode(String code) {
        // The null test comes first so that length() and startsWith are never called on null. An
        // empty string fails because its length is 0.
        return code != null && ((code.length() == 3) || (code.length() == 4))
                && code.startsWith("0");
    }

    /**
     * Turns an already shape-checked code into an array index. It returns null when the text is
     * not a number, when the number falls outside the array, or when the slot was never assigned.
     */
    private static String lookupCity(String code){

        String city = null;
        try {
            // parseInt ignores leading zeros, which gives the index. For example, "0311" becomes
            // 311 and "031" becomes 31. Because the code must start with "0", no sign character
            // can come first, so the value is never negative.
            final int index = Integer.parseInt(code);
            // With isCityCode's 3-or-4-length rule the parsed value is at most 999, so this test
            // only matters if lookupCity is reached without that check. Without it, a larger value
            // would throw ArrayIndexOutOfBoundsException instead of returning null.
            if (index <= CITIES.length - 1){
                city = CITIES[index];
            }
        } catch (NumberFormatException nfe) {
            // Non-numeric input such as "0a1" or "0 12" ends here and yields null, the same result
            // as an unassigned slot.
            city = null;
        }

        return city;
    }

    static{
        //北京、上海、广州、天津、重庆、沈阳、南京、武汉、成都、西安
        CITIES[10] = "北京";
        // These slots take two-digit values, so they match a 3-character code such as "020" (20)
        // or a 4-character code padded with zeros such as "0020". A 3-character code such as "031"
        // parses to 31, which has no entry and returns null.
        CITIES[20] = "广东广州";
        CITIES[21] = "上海";
        CITIES[22] = "天津";
        CITIES[23] = "重庆";
        CITIES[24] = "辽宁沈阳";
        CITIES[25] = "江苏南京";
        CITIES[27] = "湖北武汉";
        CITIES[28] = "四川成都";
        CITIES[29] = "陕西西安";

        //河北
        CITIES[310] = "河北邯郸";
        // From here on the indices are three-digit values, matched by 4-character codes. For
        // example, "0311" parses to 311 and returns this entry.
        CITIES[311] = "河北石家庄";
        CITIES[312] = "河北保定";
        CITIES[313] = "河北张家口";
        CITIES[314] = "河北承德";
        CITIES[315] = "河北唐山";
        CITIES[316] = "河北廊坊";
        CITIES[317] = "河北沧州";
        CITIES[318] = "河北衡水";
        CITIES[319] = "河北邢台";
        CITIES[335] = "河北秦皇岛";

        //山西
        CITIES[349] = "山西朔州";
        CITIES[350] = "山西忻州";
        CITIES[351] = "山西太原";
        CITIES[352] = "山西大同";
        CITIES[353] = "山西阳泉";
        CITIES[354] = "山西晋中";
        CITIES[355] = "山西长治";
        CITIES[356] = "山西晋城";
        CITIES[357] = "山西临汾";
        CITIES[358] = "山西吕梁";
        CITIES[359] = "山西运城";

        //河南
        CITIES[370] = "河南商丘";
        CITIES[371] = "河南郑州";
        CITIES[372] = "河南安阳";
        CITIES[373] = "河南新乡";
        CITIES[374] = "河南许昌";
        CITIES[375] = "河南平顶山";
        CITIES[376] = "河南信阳";
        CITIES[377] = "河南南阳";
        CITIES[378] = "河南开封";
        CITIES[379] = "河南洛阳";
        CITIES[391] = "河南焦作";
        CITIES[392] = "河南鹤壁";
        CITIES[393] = "河南濮阳";
        CITIES[394] = "河南周口";
        CITIES[395] = "河南漯河";
        CITIES[396] = "河南驻马店";
        CITIES[398] = "河南三门峡";

        //辽宁
        CITIES[411] = "辽宁大连";
        CITIES[412] = "辽宁鞍山";
        CITIES[414] = "辽宁本溪";
        CITIES[415] = "辽宁丹东";
        CITIES[416] = "辽宁锦州";
        CITIES[417] = "辽宁营口";
        CITIES[418] = "辽宁阜新";
        CITIES[419] = "辽宁辽阳";
        CITIES[421] = "辽宁朝阳";
        CITIES[427] = "辽宁盘锦";
        CITIES[429] = "辽宁葫芦岛";

        //吉林
        CITIES[431] = "吉林长春";
        CITIES[432] = "吉林吉林";
        CITIES[433] = "吉林延边";
        CITIES[434] = "吉林四平";
        CITIES[435] = "吉林通化";
        CITIES[436] = "吉林白城";
        CITIES[437] = "吉林辽源";
        CITIES[438] = "吉林松原";
        CITIES[439] = "吉林白山";

        //黑龙江
        CITIES[450] = "黑龙江阿城";
        CITIES[451] = "黑龙江哈尔滨";
        CITIES[452] = "黑龙江齐齐哈尔";
        CITIES[453] = "黑龙江牡丹江";
        CITIES[454] = "黑龙江佳木斯";
        CITIES[455] = "黑龙江绥化";
        CITIES[456] = "黑龙江黑河";
        CITIES[457] = "黑龙江大兴安岭";
        CITIES[458] = "黑龙江伊春";
        CITIES[459] = "黑龙江大庆";
        CITIES[464] = "黑龙江七台河";
        CITIES[467] = "黑龙江鸡西";
        CITIES[468] = "黑龙江鹤岗";
        CITIES[469] = "黑龙江双鸭山";

        //内蒙古
        CITIES[470] = "内蒙古呼伦贝尔";
        CITIES[471] = "内蒙古呼和浩特";
        CITIES[472] = "内蒙古包头";
        CITIES[473] = "内蒙古乌海";
        CITIES[474] = "内蒙古乌兰察布";
        CITIES[475] = "内蒙古通辽";
        CITIES[476] = "内蒙古赤峰";
        CITIES[477] = "内蒙古鄂尔多斯";
        CITIES[478] = "内蒙古巴彦淖尔";
        CITIES[479] = "内蒙古锡林郭勒盟";
        CITIES[482] = "内蒙古兴安盟";
        CITIES[483] = "内蒙古阿拉善盟";

        //江苏
        CITIES[510] = "江苏无锡";
        CITIES[511] = "江苏镇江";
        CITIES[512] = "江苏苏州";
        CITIES[513] = "江苏南通";
        CITIES[514] = "江苏扬州";
        CITIES[515] = "江苏盐城";
        CITIES[516] = "江苏徐州";
        CITIES[517] = "江苏淮安";
        CITIES[518] = "江苏连云港";
        CITIES[519] = "江苏常州";
        CITIES[520] = "江苏常熟";
        CITIES[523] = "江苏泰州";

        // This entry sits apart from the block above but belongs to the same province. Its index,
        // 527, keeps it in ascending order with its neighbours.
        CITIES[527] = "江苏宿迁";

        //山东
        CITIES[530] = "山东菏泽";
        CITIES[531] = "山东济南";
        CITIES[532] = "山东青岛";
        CITIES[533] = "山东淄博";
        CITIES[534] = "山东德州";
        CITIES[535] = "山东烟台";
        CITIES[536] = "山东潍坊";
        CITIES[537] = "山东济宁";
        CITIES[538] = "山东泰安";
        CITIES[539] = "山东临沂";
        CITIES[543] = "山东滨州";
        CITIES[546] = "山东东营";

        //安徽
        CITIES[550] = "安徽滁州";
        CITIES[551] = "安徽合肥";
        CITIES[552] = "安徽蚌埠";
        CITIES[553] = "安徽芜湖";
        CITIES[554] = "安徽淮南";
        CITIES[555] = "安徽马鞍山";
        CITIES[556] = "安徽安庆";
        CITIES[557] = "安徽宿州";
        CITIES[558] = "安徽阜阳";
        CITIES[559] = "安徽黄山";
        CITIES[561] = "安徽淮北";
        CITIES[562] = "安徽铜陵";
        CITIES[563] = "安徽宣城";
        CITIES[564] = "安徽六安";
        CITIES[565] = "安徽巢湖";
        CITIES[566] = "安徽池州";

        //浙江
        CITIES[570] = "浙江衢州";
        CITIES[571] = "浙江杭州";
        CITIES[572] = "浙江湖州";
        CITIES[573] = "浙江嘉兴";
        CITIES[574] = "浙江宁波";
        CITIES[575] = "浙江绍兴";
        CITIES[576] = "浙江台州";
        CITIES[577] = "浙江温州";
        CITIES[578] = "浙江丽水";
        CITIES[579] = "浙江金华";
        CITIES[580] = "浙江舟山";

        //福建
        CITIES[591] = "福建福州";
        CITIES[592] = "福建厦门";
        CITIES[593] = "福建宁德";
        CITIES[594] = "福建莆田";
        CITIES[595] = "福建泉州";
        CITIES[596] = "福建漳州";
        CITIES[597] = "福建龙岩";
        CITIES[598] = "福建三明";
        CITIES[599] = "福建南平";

        //山东
        CITIES[631] = "山东威海";
        CITIES[632] = "山东枣庄";
        CITIES[633] = "山东日照";
        CITIES[634] = "山东莱芜";
        CITIES[635] = "山东聊城";

        //广东
        CITIES[660] = "广东汕尾";
        CITIES[662] = "广东阳江";
        CITIES[663] = "广东揭阳";
        CITIES[668] = "广东茂名";

        //云南
        CITIES[691] = "云南西双版纳";
        CITIES[692] = "云南德宏";

        //江西
        CITIES[701] = "江西鹰潭";

        //湖北
        CITIES[710] = "湖北襄樊";
        CITIES[711] = "湖北鄂州";
        CITIES[712] = "湖北孝感";
        CITIES[713] = "湖北黄冈";
        CITIES[714] = "湖北黄石";
        CITIES[715] = "湖北咸宁";
        CITIES[716] = "湖北荆州";
        CITIES[717] = "湖北宜昌";
        CITIES[718] = "湖北恩施";
        CITIES[719] = "湖北十堰";
        CITIES[722] = "湖北随州";
        CITIES[724] = "湖北荆门";
        CITIES[728] = "湖北江汉";

        //湖南
        CITIES[730] = "湖南岳阳";
        CITIES[731] = "湖南长沙";
        CITIES[734] = "湖南衡阳";
        CITIES[735] = "湖南郴州";
        CITIES[736] = "湖南常德";
        CITIES[737] = "湖南益阳";
        CITIES[738] = "湖南娄底";
        CITIES[739] = "湖南邵阳";
        CITIES[743] = "湖南湘西";
        CITIES[744] = "湖南张家界";
        CITIES[745] = "湖南怀化";
        CITIES[746] = "湖南永州";

        //广东
        CITIES[750] = "广东江门";
        CITIES[751] = "广东韶关";
        CITIES[752] = "广东惠州";
        CITIES[753] = "广东梅州";
        CITIES[754] = "广东汕头";
        CITIES[755] = "广东深圳";
        CITIES[756] = "广东珠海";
        CITIES[757] = "广东佛山";
        CITIES[758] = "广东肇庆";
        CITIES[759] = "广东湛江";
        CITIES[760] = "广东中山";
        CITIES[762] = "广东河源";
        CITIES[763] = "广东清远";
        CITIES[766] = "广东云浮";
        CITIES[768] = "广东潮州";
        CITIES[769] = "广东东莞";

        //广西
        CITIES[770] = "广西防城港";
        CITIES[771] = "广西南宁";
        CITIES[772] = "广西柳州";
        CITIES[773] = "广西桂林";
        CITIES[774] = "广西梧州";
        CITIES[775] = "广西玉林";
        CITIES[776] = "广西百色";
        CITIES[777] = "广西钦州";
        CITIES[778] = "广西河池";
        CITIES[779] = "广西北海";

        //江西
        CITIES[790] = "江西新余";
        CITIES[791] = "江西南昌";
        CITIES[792] = "江西九江";
        CITIES[793] = "江西上饶";
        CITIES[794] = "江西抚州";
        CITIES[795] = "江西宜春";
        CITIES[796] = "江西吉安";
        CITIES[797] = "江西赣州";
        CITIES[798] = "江西景德镇";
        CITIES[799] = "江西萍乡";

        //四川
        CITIES[812] = "四川攀枝花";
        CITIES[813] = "四川自贡";
        CITIES[816] = "四川绵阳";
        CITIES[817] = "四川南充";
        CITIES[818] = "四川达州";
        CITIES[825] = "四川遂宁";
        CITIES[826] = "四川广安";
        CITIES[827] = "四川巴中";
        CITIES[830] = "四川泸州";
        CITIES[831] = "四川宜宾";
        CITIES[832] = "四川内江";
        CITIES[833] = "四川乐山";
        CITIES[834] = "四川凉山";
        CITIES[835] = "四川雅安";
        CITIES[836] = "四川甘孜";
        CITIES[837] = "四川阿坝";
        CITIES[838] = "四川德阳";
        CITIES[839] = "四川广元";

        //贵州
        CITIES[851] = "贵州贵阳";
        CITIES[852] = "贵州遵义";
        CITIES[853] = "贵州安顺";
        CITIES[854] = "贵州黔南";
        CITIES[855] = "贵州黔东南";
        CITIES[856] = "贵州铜仁";
        CITIES[857] = "贵州毕节";
        CITIES[858] = "贵州六盘水";
        CITIES[859] = "贵州黔西南";

        //云南
        CITIES[870] = "云南昭通";
        CITIES[871] = "云南昆明";
        CITIES[872] = "云南大理";
        CITIES[873] = "云南红河";
        CITIES[874] = "云南曲靖";
        CITIES[875] = "云南保山";
        CITIES[876] = "云南文山";
        CITIES[877] = "云南玉溪";
        CITIES[878] = "云南楚雄";
        CITIES[879] = "云南普洱";
        CITIES[881] = "云南东川";
        CITIES[883] = "云南临沧";
        CITIES[886] = "云南怒江";
        CITIES[887] = "云南迪庆";
        CITIES[888] = "云南丽江";

        //西藏
        CITIES[891] = "西藏拉萨";
        CITIES[892] = "西藏日喀则";
        CITIES[893] = "西藏山南";
        CITIES[894] = "西藏林芝";
        CITIES[895] = "西藏昌都";
        CITIES[896] = "西藏那曲";
        CITIES[897] = "西藏阿里";

        // Slot 898 holds only the province name with no city, like the two-digit slots that hold a
        // single name. Callers cannot assume every result has a city part after the province.
        CITIES[898] = "海南";

        //新疆
        CITIES[901] = "新疆塔城";
        CITIES[902] = "新疆哈密";
        CITIES[903] = "新疆和田";
        CITIES[906] = "新疆阿勒泰";
        CITIES[908] = "新疆克州";
        CITIES[909] = "新疆博州";

        //陕西
        CITIES[911] = "陕西延安";
        CITIES[912] = "陕西榆林";
        CITIES[913] = "陕西渭南";
        CITIES[914] = "陕西商洛";
        CITIES[915] = "陕西安康";
        CITIES[916] = "陕西汉中";
        CITIES[917] = "陕西宝鸡";
        CITIES[919] = "陕西铜川";

        //甘肃
        CITIES[930] = "甘肃临夏";
        CITIES[931] = "甘肃兰州";
        CITIES[932] = "甘肃定西";
        CITIES[933] = "甘肃平凉";
        CITIES[934] = "甘肃庆阳";
        CITIES[935] = "甘肃武威";
        CITIES[936] = "甘肃张掖";
        CITIES[937] = "甘肃酒泉";
        CITIES[938] = "甘肃天水";
        CITIES[939] = "甘肃陇南";
        CITIES[941] = "甘肃甘南";
        CITIES[943] = "甘肃白银";

        //宁夏
        CITIES[951] = "宁夏银川";
        CITIES[952] = "宁夏石嘴山";
        CITIES[953] = "宁夏吴忠";
        CITIES[954] = "宁夏固原";
        CITIES[955] = "宁夏中卫";

        //青海
        CITIES[970] = "青海海北";
        CITIES[971] = "青海西宁";
        CITIES[972] = "青海海东";
        CITIES[973] = "青海黄南";
        CITIES[974] = "青海海南";
        CITIES[975] = "青海果洛";
        CITIES[976] = "青海玉树";
        CITIES[977] = "青海海西";
        CITIES[979] = "青海格尔木";

        //新疆
        CITIES[990] = "新疆克拉玛依";
        CITIES[991] = "新疆乌鲁木齐";
        CITIES[992] = "新疆伊犁";
        CITIES[993] = "新疆石河子";
        CITIES[994] = "新疆昌吉";
        CITIES[995] = "新疆吐鲁番";
        CITIES[996] = "新疆巴州";
        CITIES[997] = "新疆阿克苏";
        CITIES[998] = "新疆喀什";
        // Index 999 is the last slot of the 1000-element array. Any new entry must use an index
        // from 0 to 999, or the class fails during static initialization. Assigning an index that
        // is already set silently replaces the earlier value.
        CITIES[999] = "新疆伊宁";
    }
}

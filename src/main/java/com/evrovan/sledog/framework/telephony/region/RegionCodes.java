/*
 * Looks up text values for zero-prefixed numeric codes of three or four characters, and looks
 * codes up from names, using static tables fixed when the class loads. A 1000-slot array indexed
 * by a code's numeric value answers code-to-name queries: getRegion checks the shape, then
 * getRegionUnSafe parses and indexes. The same array can also be listed as code/name pairs. Two
 * index-aligned arrays answer the reverse query by suffix match on the name, and a separate
 * 31-entry array is handed out as a copy. No shown method writes to any table after the static
 * initializer, so every instance reads the same data.
 */
package com.evrovan.sledog.framework.telephony.region;

import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;

/**
 * Holds no instance state. The lookup methods are instance methods but read only the static
 * tables, so any instance gives the same answers. checkRegionCode alone is static and can be
 * called without an instance.
 */
final class RegionCodes {
    /**
     * Read only by getProvinceList, which returns a copy. Its 31 entries are not linked by index
     * to any other table in this class.
     */
    private static final String[] PROVINCE = {"\u5317\u4eac", "\u4e0a\u6d77", "\u5929\u6d25", "\u91cd\u5e86",
            "\u5b89\u5fbd", "\u798f\u5efa", "\u7518\u8083", "\u5e7f\u4e1c", "\u5e7f\u897f", "\u8d35\u5dde",
            "\u6d77\u5357", "\u6cb3\u5317", "\u6cb3\u5357", "\u9ed1\u9f99\u6c5f", "\u6e56\u5317", "\u6e56\u5357",
            "\u5409\u6797", "\u6c5f\u82cf", "\u6c5f\u897f", "\u8fbd\u5b81", "\u5185\u8499\u53e4", "\u5b81\u590f",
            "\u9752\u6d77", "\u56db\u5ddd", "\u5c71\u4e1c", "\u5c71\u897f", "\u9655\u897f", "\u897f\u85cf",
            "\u65b0\u7586", "\u4e91\u5357", "\u6d59\u6c5f"};
    /**
     * Codes for the reverse lookup, kept index-aligned with CITY_NAME_LIST: the code at position i
     * belongs to the name at position i. Inserting or removing an entry in one array without the
     * other shifts every later pairing. Codes repeat (for example "028" appears several times), so
     * different names can yield the same code. Each entry keeps its leading zero and is three or
     * four characters long, so it passes checkRegionCode and can be handed straight to getRegion.
     */
    private static String[] REGION_CODE_LIST = {"010", "022", "0316", "0312", "0317", "0317", "0314", "0312", "0310", "0318", "0355", "0335", "0317", "0311", "0315", "0310", "0311", "0319", "0353", "0313", "0312", "0853", "0857", "028", "0818", "0838", "0854", "0833", "0854", "0826", "0839", "0851", "0826", "028", "023", "0816", "0855", "0833", "0834", "028", "0816", "0817", "0832", "0812", "0855", "0854", "0825", "0835", "0831", "0870", "023", "028", "0813", "0852", "0736", "0768", "0735", "0898", "0769", "0757", "020", "0898", "0762", "0734", "0752", "0743", "0663", "0751", "0759", "0734", "0738", "0738", "0730", "0738", "0753", "0730", "0763", "0898", "0754", "0751", "0732", "0739", "0755", "0856", "0898", "0731", "0743", "0731", "0753", "0662", "0737", "0763", "0746", "0730", "0766", "0744", "0731", "0758", "0731", "0451", "0455", "0456", "0470", "0467", "0470", "0470", "0454", "0451", "0470", "0453", "0468", "0456", "0470", "0457", "0467", "0467", "0457", "0454", "0597", "0470", "0467", "0457", "0453", "0453", "0452", "0464", "0457", "0451", "0451", "0469", "0457", "0453", "0455", "0457", "0454", "0457", "0470", "0458", "0470", "0478", "0472", "0476", "0477", "0477", "0474", "0471", "0473", "0474", "0479", "0479", "0534", "0546", "0536", "0535", "0532", "0531", "0537", "0532", "0634", "0532", "0535", "0635", "0635", "0539", "0393", "0532", "0536", "0537", "0633", "0538", "0632", "0631", "0536", "0535", "0537", "0543", "0632", "0531", "0536", "0533", "0537", "0871", "0878", "0872", "0873", "0871", "0888", "0858", "0874", "0859", "0874", "0878", "0943", "0932", "0954", "0937", "0935", "0937", "0931", "0951", "0933", "0953", "0952", "0938", "0953", "0935", "0951", "0937", "0936", "0955", "0797", "0795", "0593", "0593", "0591", "0794", "0797", "0593", "0796", "0599", "0599", "0796", "0798", "0792", "0798", "0731", "0791", "0599", "0593", "0799", "0595", "0792", "0797", "0598", "0592", "0793", "0599", "0599", "0790", "0795", "0701", "0598", "0597", "0596", "0795", "0776", "0779", "0775", "0774", "0771", "0770", "0775", "0773", "0778", "0774", "0668", "0745", "0772", "0759", "0772", "0668", "0771", "0771", "0859", "0777", "0774", "0778", "0746", "0775", "0759", "0977", "0979", "0972", "0891", "0896", "0971", "0556", "0552", "0558", "0519", "0565", "0566", "0550", "0511", "0515", "0574", "0558", "0573", "0571", "0551", "0572", "0517", "0561", "0554", "0559", "0573", "0514", "0570", "0523", "0579", "021", "025", "0520", "0579", "0577", "0578", "0518", "0576", "0564", "0555", "0513", "0574", "0563", "0516", "0570", "0513", "0577", "0370", "021", "0575", "0575", "0512", "0576", "0523", "0556", "0562", "0576", "0577", "0510", "0553", "0370", "0516", "0527", "0557", "0516", "0563", "0563", "0515", "0514", "0514", "0579", "0579", "0574", "0511", "0575", "0482", "0412", "0436", "0439", "0421", "0416", "0414", "0421", "0436", "0411", "0459", "0417", "0415", "0431", "0419", "0433", "0415", "024", "0418", "0417", "0434", "0412", "0433", "0429", "0432", "0435", "0432", "0416", "0431", "024", "0419", "0437", "0439", "0416", "0421", "0433", "0435", "0453", "0427", "0432", "0411", "0763", "024", "0432", "0434", "0434", "0438", "0436", "024", "0435", "0475", "0433", "0411", "0482", "0451", "024", "0482", "0429", "0433", "0433", "0417", "0431", "0431", "0352", "0351", "0359", "0357", "0357", "0354", "0354", "0357", "0349", "0351", "0358", "0350", "0359", "0350", "0359", "0712", "0715", "0717", "0711", "0718", "0713", "0714", "0713", "0724", "0395", "0713", "0719", "0716", "0722", "0728", "027", "027", "0713", "0715", "0710", "0710", "0712", "0376", "0717", "0710", "0717", "0712", "0710", "0716", "0394", "0396", "0915", "0917", "0913", "0916", "0913", "0939", "0914", "0913", "029", "029", "029", "0911", "0912", "0372", "0377", "0356", "0371", "0530", "0392", "0391", "0391", "0356", "0378", "0398", "0379", "0377", "0375", "0391", "0375", "0398", "0373", "0373", "0374", "0355", "0371", "0997", "0909", "0908", "0998", "0996", "0906", "0909", "0902", "0903", "0909", "0998", "0990", "0997", "0996", "0992", "0996", "0993", "0993", "0995", "0991", "0997", "0999"};
    /**
     * Names searched by getRegionCodeForName in index order. Order matters here because the first
     * name that ends with the query wins. Moving an entry earlier can change which code a short
     * query returns, even if that entry's own code is unchanged.
     */
    private static String[] CITY_NAME_LIST = {"\u5317\u4eac", "\u5929\u6d25", "\u9738\u5dde", "\u4fdd\u5b9a",
            "\u6cca\u5934", "\u6ca7\u5dde", "\u627f\u5fb7", "\u5b9a\u5dde", "\u90af\u90f8", "\u8861\u6c34",
            "\u6f5e\u57ce", "\u79e6\u7687\u5c9b", "\u4efb\u4e18", "\u77f3\u5bb6\u5e84", "\u5510\u5c71", "\u6b66\u5b89",
            "\u8f9b\u96c6", "\u90a2\u53f0", "\u9633\u6cc9", "\u5f20\u5bb6\u53e3", "\u6dbf\u5dde", "\u5b89\u987a",
            "\u6bd5\u8282", "\u6210\u90fd", "\u8fbe\u5dde", "\u5fb7\u9633", "\u90fd\u5747", "\u5ce8\u7709\u5c71",
            "\u798f\u6cc9", "\u5e7f\u5b89", "\u5e7f\u5143", "\u8d35\u9633", "\u534e\u84e5", "\u7b80\u9633",
            "\u6c5f\u6d25", "\u6c5f\u6cb9", "\u51ef\u91cc", "\u4e50\u5c71", "\u51c9\u5c71", "\u7709\u5c71",
            "\u7ef5\u9633", "\u5357\u5145", "\u5185\u6c5f", "\u6500\u679d\u82b1", "\u9ed4\u4e1c\u5357", "\u9ed4\u5357",
            "\u9042\u5b81", "\u96c5\u5b89", "\u5b9c\u5bbe", "\u662d\u901a", "\u91cd\u5e86", "\u8d44\u9633",
            "\u81ea\u8d21", "\u9075\u4e49", "\u5e38\u5fb7", "\u6f6e\u5dde", "\u90f4\u5dde", "\u4e1c\u65b9",
            "\u4e1c\u839e", "\u4f5b\u5c71", "\u5e7f\u5dde", "\u6d77\u53e3", "\u6cb3\u6e90", "\u8861\u9633",
            "\u60e0\u5dde", "\u5409\u9996", "\u63ed\u9633", "\u4e50\u660c", "\u96f7\u5dde", "\u8012\u9633",
            "\u51b7\u6c34\u6c5f", "\u6d9f\u6e90", "\u4e34\u6e58", "\u5a04\u5e95", "\u6885\u5dde", "\u6c68\u7f57",
            "\u6e05\u8fdc", "\u4e09\u4e9a", "\u6c55\u5934", "\u97f6\u5173", "\u97f6\u5c71", "\u90b5\u9633",
            "\u6df1\u5733", "\u94dc\u4ec1", "\u6587\u660c", "\u6e58\u6f6d", "\u6e58\u897f", "\u6e58\u4e61",
            "\u5174\u5b81", "\u9633\u6625", "\u76ca\u9633", "\u82f1\u5fb7", "\u6c38\u5dde\u51b7", "\u5cb3\u9633",
            "\u4e91\u6d6e", "\u5f20\u5bb6\u754c", "\u957f\u6c99", "\u8087\u5e86", "\u682a\u6d32", "\u963f\u57ce",
            "\u5b89\u8fbe", "\u5317\u5b89", "\u9648\u5df4\u5c14\u864e\u65d7", "\u4e1c\u65b9\u7ea2",
            "\u989d\u5c14\u53e4\u7eb3", "\u9102\u6e29\u514b\u65d7", "\u5bcc\u9526", "\u54c8\u5c14\u6ee8",
            "\u6d77\u62c9\u5c14", "\u6d77\u6797", "\u9e64\u5c97", "\u9ed1\u6cb3", "\u547c\u4f26\u8d1d\u5c14",
            "\u547c\u4e2d", "\u864e\u6797", "\u9e21\u897f", "\u52a0\u683c\u8fbe\u5947", "\u4f73\u6728\u65af",
            "\u9f99\u5ca9", "\u6ee1\u6d32\u91cc", "\u5bc6\u5c71", "\u6f20\u6cb3", "\u7261\u4e39\u6c5f", "\u7a46\u68f1",
            "\u8bb7\u6cb3", "\u4e03\u53f0\u6cb3", "\u9f50\u9f50\u54c8\u5c14", "\u5c1a\u5fd7", "\u53cc\u57ce",
            "\u53cc\u9e2d\u5c71", "\u677e\u5cad", "\u7ee5\u82ac\u6cb3", "\u7ee5\u5316", "\u5854\u6cb3", "\u540c\u6c5f",
            "\u65b0\u6797", "\u7259\u514b\u77f3", "\u4f0a\u6625", "\u624e\u5170\u5c6f", "\u5df4\u5f66\u6dd6\u5c14",
            "\u5305\u5934", "\u8d64\u5cf0", "\u8fbe\u62c9\u7279\u65d7", "\u9102\u5c14\u591a\u65af", "\u4e30\u9547",
            "\u547c\u548c\u6d69\u7279", "\u4e4c\u6d77", "\u4e4c\u5170\u5bdf\u5e03", "\u9521\u6797\u90ed\u52d2\u76df",
            "\u9521\u6797\u6d69\u7279", "\u5fb7\u5dde", "\u4e1c\u8425", "\u9ad8\u5bc6", "\u6d77\u9633", "\u5373\u58a8",
            "\u6d4e\u5357", "\u6d4e\u5b81", "\u80f6\u5dde", "\u83b1\u829c", "\u83b1\u897f", "\u83b1\u9633",
            "\u804a\u57ce", "\u4e34\u6e05", "\u4e34\u6c82", "\u6fee\u9633", "\u9752\u5c9b", "\u9752\u5dde",
            "\u66f2\u961c", "\u65e5\u7167", "\u6cf0\u5b89", "\u6ed5\u5dde", "\u5a01\u6d77", "\u6f4d\u574a",
            "\u70df\u53f0", "\u5156\u5dde", "\u79b9\u57ce", "\u67a3\u5e84", "\u7ae0\u4e18", "\u8bf8\u57ce",
            "\u6dc4\u535a", "\u90b9\u57ce", "\u5b89\u5b81", "\u695a\u96c4", "\u5927\u7406", "\u7ea2\u6cb3",
            "\u6606\u660e", "\u4e3d\u6c5f", "\u516d\u76d8\u6c34", "\u66f2\u9756", "\u5174\u4e49", "\u5ba3\u5a01",
            "\u5143\u8c0b", "\u767d\u94f6", "\u5b9a\u897f", "\u56fa\u539f", "\u5609\u5cea\u5173", "\u91d1\u660c",
            "\u9152\u6cc9", "\u5170\u5dde", "\u7075\u6b66", "\u5e73\u51c9", "\u9752\u94dc\u5ce1", "\u77f3\u5634\u5c71",
            "\u5929\u6c34", "\u5434\u5fe0", "\u6b66\u5a01", "\u94f6\u5ddd", "\u7389\u95e8", "\u5f20\u6396",
            "\u4e2d\u536b", "\u5b9a\u5357", "\u4e30\u57ce", "\u798f\u5b89", "\u798f\u9f0e", "\u798f\u5dde",
            "\u629a\u5dde", "\u8d63\u5dde", "\u53e4\u7530", "\u5409\u5b89", "\u5efa\u74ef", "\u5efa\u9633",
            "\u4e95\u5188\u5c71", "\u666f\u5fb7\u9547", "\u4e5d\u6c5f", "\u4e50\u5e73", "\u91b4\u9675", "\u5357\u660c",
            "\u5357\u5e73", "\u5b81\u5fb7", "\u840d\u4e61", "\u6cc9\u5dde", "\u745e\u660c", "\u745e\u91d1",
            "\u4e09\u660e", "\u53a6\u95e8", "\u4e0a\u9976", "\u90b5\u6b66", "\u6b66\u5937\u5c71", "\u65b0\u4f59",
            "\u5b9c\u6625", "\u9e70\u6f6d", "\u6c38\u5b89", "\u6f33\u5e73", "\u6f33\u5dde", "\u6a1f\u6811",
            "\u767e\u8272", "\u5317\u6d77", "\u5317\u6d41", "\u5c91\u6eaa", "\u5d07\u5de6", "\u9632\u57ce\u6e2f",
            "\u8d35\u6e2f", "\u6842\u6797", "\u6cb3\u6c60", "\u8d3a\u5dde", "\u5316\u5dde", "\u6000\u5316",
            "\u6765\u5bbe", "\u5ec9\u6c5f", "\u67f3\u5dde", "\u8302\u540d", "\u5357\u5b81", "\u51ed\u7965",
            "\u9ed4\u897f\u5357", "\u94a6\u5dde", "\u68a7\u5dde", "\u5b9c\u5dde", "\u6c38\u5dde", "\u7389\u6797",
            "\u6e5b\u6c5f", "\u5fb7\u4ee4\u54c8", "\u683c\u5c14\u6728", "\u6d77\u4e1c", "\u62c9\u8428", "\u90a3\u66f2",
            "\u897f\u5b81", "\u5b89\u5e86", "\u868c\u57e0", "\u4eb3\u5dde", "\u5e38\u5dde", "\u5de2\u6e56",
            "\u6c60\u5dde", "\u6ec1\u5dde", "\u4e39\u9633", "\u4e1c\u53f0", "\u5949\u5316", "\u961c\u9633",
            "\u6d77\u5b81", "\u676d\u5dde", "\u5408\u80a5", "\u6e56\u5dde", "\u6dee\u5b89", "\u6dee\u5317",
            "\u6dee\u5357", "\u9ec4\u5c71", "\u5609\u5174", "\u6c5f\u90fd", "\u6c5f\u5c71", "\u59dc\u5830",
            "\u91d1\u534e", "\u91d1\u5c71", "\u5357\u4eac", "\u6606\u5c71", "\u5170\u6eaa", "\u4e50\u6e05",
            "\u4e3d\u6c34", "\u8fde\u4e91\u6e2f", "\u4e34\u6d77", "\u516d\u5b89", "\u9a6c\u978d\u5c71", "\u5357\u901a",
            "\u5b81\u6ce2", "\u5b81\u56fd", "\u90b3\u5dde", "\u8862\u5dde", "\u5982\u768b", "\u745e\u5b89",
            "\u5546\u4e18", "\u4e0a\u6d77", "\u4e0a\u865e", "\u7ecd\u5174", "\u82cf\u5dde", "\u53f0\u5dde",
            "\u6cf0\u5dde", "\u6850\u57ce", "\u94dc\u9675", "\u6e29\u5cad", "\u6e29\u5dde", "\u65e0\u9521",
            "\u829c\u6e56", "\u590f\u9091", "\u65b0\u6c82", "\u5bbf\u8fc1", "\u5bbf\u5dde", "\u5f90\u5dde",
            "\u5ba3\u57ce", "\u5ba3\u5dde", "\u76d0\u57ce", "\u626c\u5dde", "\u4eea\u5f81", "\u4e49\u4e4c",
            "\u6c38\u5eb7", "\u4f59\u59da", "\u9547\u6c5f", "\u8bf8\u66a8", "\u963f\u5c14\u5c71", "\u978d\u5c71",
            "\u767d\u57ce", "\u767d\u5c71", "\u5317\u7968", "\u5317\u9547", "\u672c\u6eaa", "\u671d\u9633",
            "\u5927\u5b89", "\u5927\u8fde", "\u5927\u5e86", "\u5927\u77f3\u6865", "\u4e39\u4e1c", "\u5fb7\u60e0",
            "\u706f\u5854", "\u6566\u5316", "\u51e4\u57ce", "\u629a\u987a", "\u961c\u65b0", "\u76d6\u5dde",
            "\u516c\u4e3b\u5cad", "\u6d77\u57ce", "\u548c\u9f99", "\u846b\u82a6\u5c9b", "\u5409\u6797", "\u96c6\u5b89",
            "\u86df\u6cb3", "\u9526\u5dde", "\u4e5d\u53f0", "\u5f00\u539f", "\u8fbd\u9633", "\u8fbd\u6e90",
            "\u4e34\u6c5f", "\u51cc\u6d77", "\u51cc\u6e90", "\u9f99\u4e95", "\u6885\u6cb3\u53e3", "\u5b81\u5b89",
            "\u76d8\u9526", "\u78d0\u77f3", "\u666e\u5170\u5e97", "\u6e05\u539f", "\u6c88\u9633", "\u8212\u5170",
            "\u53cc\u8fbd", "\u56db\u5e73", "\u677e\u539f", "\u6d2e\u5357", "\u94c1\u5cad", "\u901a\u5316",
            "\u901a\u8fbd", "\u56fe\u4eec", "\u74e6\u623f\u5e97", "\u4e4c\u5170\u6d69\u7279", "\u4e94\u5e38",
            "\u65b0\u6c11", "\u5174\u5b89\u76df", "\u5174\u57ce", "\u5ef6\u8fb9", "\u5ef6\u5409", "\u8425\u53e3",
            "\u6986\u6811", "\u957f\u6625", "\u5927\u540c", "\u53e4\u4ea4", "\u6cb3\u6d25", "\u4faf\u9a6c",
            "\u970d\u5dde", "\u4ecb\u4f11", "\u664b\u4e2d", "\u4e34\u6c7e", "\u6714\u5dde", "\u592a\u539f",
            "\u5b5d\u4e49", "\u5ffb\u5dde", "\u6c38\u6d4e", "\u539f\u5e73", "\u8fd0\u57ce", "\u5b89\u9646",
            "\u8d64\u58c1", "\u5f53\u9633", "\u9102\u5dde", "\u6069\u65bd", "\u9ec4\u5188", "\u9ec4\u77f3",
            "\u9ec4\u5dde", "\u8346\u95e8", "\u6f2f\u6cb3", "\u9ebb\u57ce", "\u5341\u5830", "\u677e\u6ecb",
            "\u968f\u5dde", "\u5929\u95e8", "\u6b66\u660c", "\u6b66\u6c49", "\u6b66\u7a74", "\u54b8\u5b81",
            "\u8944\u6a0a", "\u8944\u9633", "\u5b5d\u611f", "\u4fe1\u9633", "\u5b9c\u660c", "\u5b9c\u57ce",
            "\u5b9c\u90fd", "\u5e94\u57ce", "\u67a3\u9633", "\u949f\u7965", "\u5468\u53e3", "\u9a7b\u9a6c\u5e97",
            "\u5b89\u5eb7", "\u5b9d\u9e21", "\u97e9\u57ce", "\u6c49\u4e2d", "\u534e\u9634", "\u9647\u5357",
            "\u5546\u6d1b", "\u6e2d\u5357", "\u897f\u5b89", "\u54b8\u9633", "\u5174\u5e73", "\u5ef6\u5b89",
            "\u6986\u6797", "\u5b89\u9633", "\u9093\u5dde", "\u9ad8\u5e73", "\u5de9\u4e49", "\u83cf\u6cfd",
            "\u9e64\u58c1", "\u6d4e\u6e90", "\u7126\u4f5c", "\u664b\u57ce", "\u5f00\u5c01", "\u7075\u5b9d",
            "\u6d1b\u9633", "\u5357\u9633", "\u5e73\u9876\u5c71", "\u6c81\u9633", "\u6c5d\u5dde", "\u4e09\u95e8\u5ce1",
            "\u536b\u8f89", "\u65b0\u4e61", "\u8bb8\u660c", "\u957f\u6cbb", "\u90d1\u5dde", "\u963f\u514b\u82cf",
            "\u963f\u62c9\u5c71\u53e3", "\u963f\u56fe\u4ec0", "\u5df4\u695a", "\u5df4\u97f3\u90ed\u695e",
            "\u5317\u5c6f", "\u535a\u4e50", "\u54c8\u5bc6", "\u548c\u7530", "\u7cbe\u6cb3", "\u5580\u4ec0",
            "\u514b\u62c9\u739b\u4f9d", "\u5e93\u8f66", "\u5e93\u5c14\u52d2", "\u594e\u5c6f", "\u8f6e\u53f0",
            "\u6c99\u6e7e", "\u77f3\u6cb3\u5b50", "\u5410\u9c81\u756a", "\u4e4c\u9c81\u6728\u9f50", "\u65b0\u548c",
            "\u4f0a\u5b81"};
    // Indexed by the numeric value of the area code without its leading zero
    private static final String[] REGION = new String[1000];

    /**
     * Checks only the shape of a code: it must be non-null, three or four characters long, and
     * start with '0'. For example "010" and "0311" pass, while "311" (no leading zero), "01234"
     * (five characters) and null fail. Digits are not checked, so "0ab" passes here and is turned
     * into null later by the NumberFormatException handler in getRegionUnSafe.
     */
    public static boolean checkRegionCode(String code) {
        // Because the first character must be '0' and at most three characters follow it, any
        // passing string that parses as an int falls in 0 to 999. For example "099" gives 99 and
        // "0999" gives 999, both inside REGION's bounds.
        return code != null && ((code.length() == 3 || code.length() == 4) && code.startsWith("0"));
    }

    static {
        // Fills REGION by the code's numeric value with the leading zero dropped: "010" is stored
        // at 10 and "0311" at 311. Every slot not assigned here, such as 0 to 9 or 26, stays null.
        // getRegion returns null for those slots and getReginList skips them. This block must stay
        // after the REGION declaration, because static initializers run in source order and the
        // array must exist before it is filled.
        REGION[10] = "\u5317\u4eac";
        REGION[20] = "\u5e7f\u4e1c\u5e7f\u5dde";
        REGION[21] = "\u4e0a\u6d77";
        REGION[22] = "\u5929\u6d25";
        REGION[23] = "\u91cd\u5e86";
        REGION[24] = "\u8fbd\u5b81\u6c88\u9633";
        REGION[25] = "\u6c5f\u82cf\u5357\u4eac";
        REGION[27] = "\u6e56\u5317\u6b66\u6c49";
        REGION[28] = "\u56db\u5ddd\u6210\u90fd";
        REGION[29] = "\u9655\u897f\u897f\u5b89";
        // Three-digit values start here. A four-character code such as "0310" parses to 310 and
        // maps to this slot without clashing with the two-digit entries above, which stop at 29.
        REGION[310] = "\u6cb3\u5317\u90af\u90f8";
        REGION[311] = "\u6cb3\u5317\u77f3\u5bb6\u5e84";
        REGION[312] = "\u6cb3\u5317\u4fdd\u5b9a";
        REGION[313] = "\u6cb3\u5317\u5f20\u5bb6\u53e3";
        REGION[314] = "\u6cb3\u5317\u627f\u5fb7";
        REGION[315] = "\u6cb3\u5317\u5510\u5c71";
        REGION[316] = "\u6cb3\u5317\u5eca\u574a";
        REGION[317] = "\u6cb3\u5317\u6ca7\u5dde";
        REGION[318] = "\u6cb3\u5317\u8861\u6c34";
        REGION[319] = "\u6cb3\u5317\u90a2\u53f0";
        REGION[335] = "\u6cb3\u5317\u79e6\u7687\u5c9b";
        REGION[349] = "\u5c71\u897f\u6714\u5dde";
        REGION[350] = "\u5c71\u897f\u5ffb\u5dde";
        REGION[351] = "\u5c71\u897f\u592a\u539f";
        REGION[352] = "\u5c71\u897f\u5927\u540c";
        REGION[353] = "\u5c71\u897f\u9633\u6cc9";
        REGION[354] = "\u5c71\u897f\u664b\u4e2d";
        REGION[355] = "\u5c71\u897f\u957f\u6cbb";
        REGION[356] = "\u5c71\u897f\u664b\u57ce";
        REGION[357] = "\u5c71\u897f\u4e34\u6c7e";
        REGION[358] = "\u5c71\u897f\u5415\u6881";
        REGION[359] = "\u5c71\u897f\u8fd0\u57ce";
        REGION[370] = "\u6cb3\u5357\u5546\u4e18";
        REGION[371] = "\u6cb3\u5357\u90d1\u5dde";
        REGION[372] = "\u6cb3\u5357\u5b89\u9633";
        REGION[373] = "\u6cb3\u5357\u65b0\u4e61";
        REGION[374] = "\u6cb3\u5357\u8bb8\u660c";
        REGION[375] = "\u6cb3\u5357\u5e73\u9876\u5c71";
        REGION[376] = "\u6cb3\u5357\u4fe1\u9633";
        REGION[377] = "\u6cb3\u5357\u5357\u9633";
        REGION[378] = "\u6cb3\u5357\u5f00\u5c01";
        REGION[379] = "\u6cb3\u5357\u6d1b\u9633";
        REGION[391] = "\u6cb3\u5357\u7126\u4f5c";
        REGION[392] = "\u6cb3\u5357\u9e64\u58c1";
        REGION[393] = "\u6cb3\u5357\u6fee\u9633";
        REGION[394] = "\u6cb3\u5357\u5468\u53e3";
        REGION[395] = "\u6cb3\u5357\u6f2f\u6cb3";
        REGION[396] = "\u6cb3\u5357\u9a7b\u9a6c\u5e97";
        REGION[398] = "\u6cb3\u5357\u4e09\u95e8\u5ce1";
        REGION[411] = "\u8fbd\u5b81\u5927\u8fde";
        REGION[412] = "\u8fbd\u5b81\u978d\u5c71";
        REGION[414] = "\u8fbd\u5b81\u672c\u6eaa";
        REGION[415] = "\u8fbd\u5b81\u4e39\u4e1c";
        REGION[416] = "\u8fbd\u5b81\u9526\u5dde";
        REGION[417] = "\u8fbd\u5b81\u8425\u53e3";
        REGION[418] = "\u8fbd\u5b81\u961c\u65b0";
        REGION[419] = "\u8fbd\u5b81\u8fbd\u9633";
        REGION[421] = "\u8fbd\u5b81\u671d\u9633";
        REGION[427] = "\u8fbd\u5b81\u76d8\u9526";
        REGION[429] = "\u8fbd\u5b81\u846b\u82a6\u5c9b";
        REGION[431] = "\u5409\u6797\u957f\u6625";
        REGION[432] = "\u5409\u6797\u5409\u6797";
        REGION[433] = "\u5409\u6797\u5ef6\u8fb9";
        REGION[434] = "\u5409\u6797\u56db\u5e73";
        REGION[435] = "\u5409\u6797\u901a\u5316";
        REGION[436] = "\u5409\u6797\u767d\u57ce";
        REGION[437] = "\u5409\u6797\u8fbd\u6e90";
        REGION[438] = "\u5409\u6797\u677e\u539f";
        REGION[439] = "\u5409\u6797\u767d\u5c71";
        REGION[450] = "\u9ed1\u9f99\u6c5f\u963f\u57ce";
        REGION[451] = "\u9ed1\u9f99\u6c5f\u54c8\u5c14\u6ee8";
        REGION[452] = "\u9ed1\u9f99\u6c5f\u9f50\u9f50\u54c8\u5c14";
        REGION[453] = "\u9ed1\u9f99\u6c5f\u7261\u4e39\u6c5f";
        REGION[454] = "\u9ed1\u9f99\u6c5f\u4f73\u6728\u65af";
        REGION[455] = "\u9ed1\u9f99\u6c5f\u7ee5\u5316";
        REGION[456] = "\u9ed1\u9f99\u6c5f\u9ed1\u6cb3";
        REGION[457] = "\u9ed1\u9f99\u6c5f\u5927\u5174\u5b89\u5cad";
        REGION[458] = "\u9ed1\u9f99\u6c5f\u4f0a\u6625";
        REGION[459] = "\u9ed1\u9f99\u6c5f\u5927\u5e86";
        REGION[464] = "\u9ed1\u9f99\u6c5f\u4e03\u53f0\u6cb3";
        REGION[467] = "\u9ed1\u9f99\u6c5f\u9e21\u897f";
        REGION[468] = "\u9ed1\u9f99\u6c5f\u9e64\u5c97";
        REGION[469] = "\u9ed1\u9f99\u6c5f\u53cc\u9e2d\u5c71";
        REGION[470] = "\u5185\u8499\u53e4\u547c\u4f26\u8d1d\u5c14";
        REGION[471] = "\u5185\u8499\u53e4\u547c\u548c\u6d69\u7279";
        REGION[472] = "\u5185\u8499\u53e4\u5305\u5934";
        REGION[473] = "\u5185\u8499\u53e4\u4e4c\u6d77";
        REGION[474] = "\u5185\u8499\u53e4\u4e4c\u5170\u5bdf\u5e03";
        REGION[475] = "\u5185\u8499\u53e4\u901a\u8fbd";
        REGION[476] = "\u5185\u8499\u53e4\u8d64\u5cf0";
        REGION[477] = "\u5185\u8499\u53e4\u9102\u5c14\u591a\u65af";
        REGION[478] = "\u5185\u8499\u53e4\u5df4\u5f66\u6dd6\u5c14";
        REGION[479] = "\u5185\u8499\u53e4\u9521\u6797\u90ed\u52d2\u76df";
        REGION[482] = "\u5185\u8499\u53e4\u5174\u5b89\u76df";
        REGION[483] = "\u5185\u8499\u53e4\u963f\u62c9\u5584\u76df";
        REGION[510] = "\u6c5f\u82cf\u65e0\u9521";
        REGION[511] = "\u6c5f\u82cf\u9547\u6c5f";
        REGION[512] = "\u6c5f\u82cf\u82cf\u5dde";
        REGION[513] = "\u6c5f\u82cf\u5357\u901a";
        REGION[514] = "\u6c5f\u82cf\u626c\u5dde";
        REGION[515] = "\u6c5f\u82cf\u76d0\u57ce";
        REGION[516] = "\u6c5f\u82cf\u5f90\u5dde";
        REGION[517] = "\u6c5f\u82cf\u6dee\u5b89";
        REGION[518] = "\u6c5f\u82cf\u8fde\u4e91\u6e2f";
        REGION[519] = "\u6c5f\u82cf\u5e38\u5dde";
        REGION[520] = "\u6c5f\u82cf\u5e38\u719f";
        REGION[523] = "\u6c5f\u82cf\u6cf0\u5dde";
        REGION[527] = "\u6c5f\u82cf\u5bbf\u8fc1";
        REGION[530] = "\u5c71\u4e1c\u83cf\u6cfd";
        REGION[531] = "\u5c71\u4e1c\u6d4e\u5357";
        REGION[532] = "\u5c71\u4e1c\u9752\u5c9b";
        REGION[533] = "\u5c71\u4e1c\u6dc4\u535a";
        REGION[534] = "\u5c71\u4e1c\u5fb7\u5dde";
        REGION[535] = "\u5c71\u4e1c\u70df\u53f0";
        REGION[536] = "\u5c71\u4e1c\u6f4d\u574a";
        REGION[537] = "\u5c71\u4e1c\u6d4e\u5b81";
        REGION[538] = "\u5c71\u4e1c\u6cf0\u5b89";
        REGION[539] = "\u5c71\u4e1c\u4e34\u6c82";
        REGION[543] = "\u5c71\u4e1c\u6ee8\u5dde";
        REGION[546] = "\u5c71\u4e1c\u4e1c\u8425";
        REGION[550] = "\u5b89\u5fbd\u6ec1\u5dde";
        REGION[551] = "\u5b89\u5fbd\u5408\u80a5";
        REGION[552] = "\u5b89\u5fbd\u868c\u57e0";
        REGION[553] = "\u5b89\u5fbd\u829c\u6e56";
        REGION[554] = "\u5b89\u5fbd\u6dee\u5357";
        REGION[555] = "\u5b89\u5fbd\u9a6c\u978d\u5c71";
        REGION[556] = "\u5b89\u5fbd\u5b89\u5e86";
        REGION[557] = "\u5b89\u5fbd\u5bbf\u5dde";
        REGION[558] = "\u5b89\u5fbd\u961c\u9633";
        REGION[559] = "\u5b89\u5fbd\u9ec4\u5c71";
        REGION[561] = "\u5b89\u5fbd\u6dee\u5317";
        REGION[562] = "\u5b89\u5fbd\u94dc\u9675";
        REGION[563] = "\u5b89\u5fbd\u5ba3\u57ce";
        REGION[564] = "\u5b89\u5fbd\u516d\u5b89";
        REGION[565] = "\u5b89\u5fbd\u5de2\u6e56";
        REGION[566] = "\u5b89\u5fbd\u6c60\u5dde";
        REGION[570] = "\u6d59\u6c5f\u8862\u5dde";
        REGION[571] = "\u6d59\u6c5f\u676d\u5dde";
        REGION[572] = "\u6d59\u6c5f\u6e56\u5dde";
        REGION[573] = "\u6d59\u6c5f\u5609\u5174";
        REGION[574] = "\u6d59\u6c5f\u5b81\u6ce2";
        REGION[575] = "\u6d59\u6c5f\u7ecd\u5174";
        REGION[576] = "\u6d59\u6c5f\u53f0\u5dde";
        REGION[577] = "\u6d59\u6c5f\u6e29\u5dde";
        REGION[578] = "\u6d59\u6c5f\u4e3d\u6c34";
        REGION[579] = "\u6d59\u6c5f\u91d1\u534e";
        REGION[580] = "\u6d59\u6c5f\u821f\u5c71";
        REGION[591] = "\u798f\u5efa\u798f\u5dde";
        REGION[592] = "\u798f\u5efa\u53a6\u95e8";
        REGION[593] = "\u798f\u5efa\u5b81\u5fb7";
        REGION[594] = "\u798f\u5efa\u8386\u7530";
        REGION[595] = "\u798f\u5efa\u6cc9\u5dde";
        REGION[596] = "\u798f\u5efa\u6f33\u5dde";
        REGION[597] = "\u798f\u5efa\u9f99\u5ca9";
        REGION[598] = "\u798f\u5efa\u4e09\u660e";
        REGION[599] = "\u798f\u5efa\u5357\u5e73";
        REGION[631] = "\u5c71\u4e1c\u5a01\u6d77";
        REGION[632] = "\u5c71\u4e1c\u67a3\u5e84";
        REGION[633] = "\u5c71\u4e1c\u65e5\u7167";
        REGION[634] = "\u5c71\u4e1c\u83b1\u829c";
        REGION[635] = "\u5c71\u4e1c\u804a\u57ce";
        REGION[660] = "\u5e7f\u4e1c\u6c55\u5c3e";
        REGION[662] = "\u5e7f\u4e1c\u9633\u6c5f";
        REGION[663] = "\u5e7f\u4e1c\u63ed\u9633";
        REGION[668] = "\u5e7f\u4e1c\u8302\u540d";
        REGION[691] = "\u4e91\u5357\u897f\u53cc\u7248\u7eb3";
        REGION[692] = "\u4e91\u5357\u5fb7\u5b8f";
        REGION[701] = "\u6c5f\u897f\u9e70\u6f6d";
        REGION[710] = "\u6e56\u5317\u8944\u6a0a";
        REGION[711] = "\u6e56\u5317\u9102\u5dde";
        REGION[712] = "\u6e56\u5317\u5b5d\u611f";
        REGION[713] = "\u6e56\u5317\u9ec4\u5188";
        REGION[714] = "\u6e56\u5317\u9ec4\u77f3";
        REGION[715] = "\u6e56\u5317\u54b8\u5b81";
        REGION[716] = "\u6e56\u5317\u8346\u5dde";
        REGION[717] = "\u6e56\u5317\u5b9c\u660c";
        REGION[718] = "\u6e56\u5317\u6069\u65bd";
        REGION[719] = "\u6e56\u5317\u5341\u5830";
        REGION[722] = "\u6e56\u5317\u968f\u5dde";
        REGION[724] = "\u6e56\u5317\u8346\u95e8";
        REGION[728] = "\u6e56\u5317\u6c5f\u6c49";
        REGION[730] = "\u6e56\u5357\u5cb3\u9633";
        REGION[731] = "\u6e56\u5357\u957f\u6c99";
        REGION[734] = "\u6e56\u5357\u8861\u9633";
        REGION[735] = "\u6e56\u5357\u90f4\u5dde";
        REGION[736] = "\u6e56\u5357\u5e38\u5fb7";
        REGION[737] = "\u6e56\u5357\u76ca\u9633";
        REGION[738] = "\u6e56\u5357\u5a04\u5e95";
        REGION[739] = "\u6e56\u5357\u90b5\u9633";
        REGION[743] = "\u6e56\u5357\u6e58\u897f";
        REGION[744] = "\u6e56\u5357\u5f20\u5bb6\u754c";
        REGION[745] = "\u6e56\u5357\u6000\u5316";
        REGION[746] = "\u6e56\u5357\u6c38\u5dde";
        REGION[750] = "\u5e7f\u4e1c\u6c5f\u95e8";
        REGION[751] = "\u5e7f\u4e1c\u97f6\u5173";
        REGION[752] = "\u5e7f\u4e1c\u60e0\u5dde";
        REGION[753] = "\u5e7f\u4e1c\u6885\u5dde";
        REGION[754] = "\u5e7f\u4e1c\u6c55\u5934";
        REGION[755] = "\u5e7f\u4e1c\u6df1\u5733";
        REGION[756] = "\u5e7f\u4e1c\u73e0\u6d77";
        REGION[757] = "\u5e7f\u4e1c\u4f5b\u5c71";
        REGION[758] = "\u5e7f\u4e1c\u8087\u5e86";
        REGION[759] = "\u5e7f\u4e1c\u6e5b\u6c5f";
        REGION[760] = "\u5e7f\u4e1c\u4e2d\u5c71";
        REGION[762] = "\u5e7f\u4e1c\u6cb3\u6e90";
        REGION[763] = "\u5e7f\u4e1c\u6e05\u8fdc";
        REGION[766] = "\u5e7f\u4e1c\u4e91\u6d6e";
        REGION[768] = "\u5e7f\u4e1c\u6f6e\u5dde";
        REGION[769] = "\u5e7f\u4e1c\u4e1c\u839e";
        REGION[770] = "\u5e7f\u897f\u9632\u57ce\u6e2f";
        REGION[771] = "\u5e7f\u897f\u5357\u5b81";
        REGION[772] = "\u5e7f\u897f\u67f3\u5dde";
        REGION[773] = "\u5e7f\u897f\u6842\u6797";
        REGION[774] = "\u5e7f\u897f\u68a7\u5dde";
        REGION[775] = "\u5e7f\u897f\u7389\u6797";
        REGION[776] = "\u5e7f\u897f\u767e\u8272";
        REGION[777] = "\u5e7f\u897f\u94a6\u5dde";
        REGION[778] = "\u5e7f\u897f\u6cb3\u6c60";
        REGION[779] = "\u5e7f\u897f\u5317\u6d77";
        REGION[790] = "\u6c5f\u897f\u65b0\u4f59";
        REGION[791] = "\u6c5f\u897f\u5357\u660c";
        REGION[792] = "\u6c5f\u897f\u4e5d\u6c5f";
        REGION[793] = "\u6c5f\u897f\u4e0a\u9976";
        REGION[794] = "\u6c5f\u897f\u629a\u5dde";
        REGION[795] = "\u6c5f\u897f\u5b9c\u6625";
        REGION[796] = "\u6c5f\u897f\u5409\u5b89";
        REGION[797] = "\u6c5f\u897f\u8d63\u5dde";
        REGION[798] = "\u6c5f\u897f\u666f\u5fb7\u9547";
        REGION[799] = "\u6c5f\u897f\u840d\u4e61";
        REGION[812] = "\u56db\u5ddd\u6500\u679d\u82b1";
        REGION[813] = "\u56db\u5ddd\u81ea\u8d21";
        REGION[816] = "\u56db\u5ddd\u7ef5\u9633";
        REGION[817] = "\u56db\u5ddd\u5357\u5145";
        REGION[818] = "\u56db\u5ddd\u8fbe\u5dde";
        REGION[825] = "\u56db\u5ddd\u9042\u5b81";
        REGION[826] = "\u56db\u5ddd\u5e7f\u5b89";
        REGION[827] = "\u56db\u5ddd\u5df4\u4e2d";
        REGION[830] = "\u56db\u5ddd\u6cf8\u5dde";
        REGION[831] = "\u56db\u5ddd\u5b9c\u5bbe";
        REGION[832] = "\u56db\u5ddd\u5185\u6c5f";
        REGION[833] = "\u56db\u5ddd\u4e50\u5c71";
        REGION[834] = "\u56db\u5ddd\u51c9\u5c71";
        REGION[835] = "\u56db\u5ddd\u96c5\u5b89";
        REGION[836] = "\u56db\u5ddd\u7518\u5b5c";
        REGION[837] = "\u56db\u5ddd\u963f\u575d";
        REGION[838] = "\u56db\u5ddd\u5fb7\u9633";
        REGION[839] = "\u56db\u5ddd\u5e7f\u5143";
        REGION[851] = "\u8d35\u5dde\u8d35\u9633";
        REGION[852] = "\u8d35\u5dde\u9075\u4e49";
        REGION[853] = "\u8d35\u5dde\u5b89\u987a";
        REGION[854] = "\u8d35\u5dde\u9ed4\u5357";
        REGION[855] = "\u8d35\u5dde\u9ed4\u4e1c\u5357";
        REGION[856] = "\u8d35\u5dde\u94dc\u4ec1";
        REGION[857] = "\u8d35\u5dde\u6bd5\u8282";
        REGION[858] = "\u8d35\u5dde\u516d\u76d8\u6c34";
        REGION[859] = "\u8d35\u5dde\u9ed4\u897f\u5357";
        REGION[870] = "\u4e91\u5357\u662d\u901a";
        REGION[871] = "\u4e91\u5357\u6606\u660e";
        REGION[872] = "\u4e91\u5357\u5927\u7406";
        REGION[873] = "\u4e91\u5357\u7ea2\u6cb3";
        REGION[874] = "\u4e91\u5357\u66f2\u9756";
        REGION[875] = "\u4e91\u5357\u4fdd\u5c71";
        REGION[876] = "\u4e91\u5357\u6587\u5c71";
        REGION[877] = "\u4e91\u5357\u7389\u6eaa";
        REGION[878] = "\u4e91\u5357\u695a\u96c4";
        REGION[879] = "\u4e91\u5357\u666e\u6d31";
        REGION[881] = "\u4e91\u5357\u4e1c\u5ddd";
        REGION[883] = "\u4e91\u5357\u4e34\u6ca7";
        REGION[886] = "\u4e91\u5357\u6012\u6c5f";
        REGION[887] = "\u4e91\u5357\u8fea\u5e86";
        REGION[888] = "\u4e91\u5357\u4e3d\u6c5f";
        REGION[891] = "\u897f\u85cf\u62c9\u8428";
        REGION[892] = "\u897f\u85cf\u65e5\u5580\u5219";
        REGION[893] = "\u897f\u85cf\u5c71\u5357";
        REGION[894] = "\u897f\u85cf\u6797\u829d";
        REGION[895] = "\u897f\u85cf\u660c\u90fd";
        REGION[896] = "\u897f\u85cf\u90a3\u66f2";
        REGION[897] = "\u897f\u85cf\u963f\u91cc";
        REGION[898] = "\u6d77\u5357";
        REGION[901] = "\u65b0\u7586\u5854\u57ce";
        REGION[902] = "\u65b0\u7586\u54c8\u5bc6";
        REGION[903] = "\u65b0\u7586\u548c\u7530";
        REGION[906] = "\u65b0\u7586\u963f\u52d2\u6cf0";
        REGION[908] = "\u65b0\u7586\u514b\u5dde";
        REGION[909] = "\u65b0\u7586\u535a\u5dde";
        REGION[911] = "\u9655\u897f\u5ef6\u5b89";
        REGION[912] = "\u9655\u897f\u6986\u6797";
        REGION[913] = "\u9655\u897f\u6e2d\u5357";
        REGION[914] = "\u9655\u897f\u5546\u6d1b";
        REGION[915] = "\u9655\u897f\u5b89\u5eb7";
        REGION[916] = "\u9655\u897f\u6c49\u4e2d";
        REGION[917] = "\u9655\u897f\u5b9d\u9e21";
        REGION[919] = "\u9655\u897f\u94dc\u5ddd";
        REGION[930] = "\u7518\u8083\u4e34\u590f";
        REGION[931] = "\u7518\u8083\u5170\u5dde";
        REGION[932] = "\u7518\u8083\u5b9a\u897f";
        REGION[933] = "\u7518\u8083\u5e73\u51c9";
        REGION[934] = "\u7518\u8083\u5e86\u9633";
        REGION[935] = "\u7518\u8083\u6b66\u5a01";
        REGION[936] = "\u7518\u8083\u5f20\u6396";
        REGION[937] = "\u7518\u8083\u9152\u6cc9";
        REGION[938] = "\u7518\u8083\u5929\u6c34";
        REGION[939] = "\u7518\u8083\u9647\u5357";
        REGION[941] = "\u7518\u8083\u7518\u5357";
        REGION[943] = "\u7518\u8083\u767d\u94f6";
        REGION[951] = "\u5b81\u590f\u94f6\u5ddd";
        REGION[952] = "\u5b81\u590f\u77f3\u5634\u5c71";
        REGION[953] = "\u5b81\u590f\u5434\u5fe0";
        REGION[954] = "\u5b81\u590f\u56fa\u539f";
        REGION[955] = "\u5b81\u590f\u4e2d\u536b";
        REGION[970] = "\u9752\u6d77\u6d77\u5317";
        REGION[971] = "\u9752\u6d77\u897f\u5b81";
        REGION[972] = "\u9752\u6d77\u6d77\u4e1c";
        REGION[973] = "\u9752\u6d77\u9ec4\u5357";
        REGION[974] = "\u9752\u6d77\u6d77\u5357";
        REGION[975] = "\u9752\u6d77\u679c\u6d1b";
        REGION[976] = "\u9752\u6d77\u7389\u6811";
        REGION[977] = "\u9752\u6d77\u6d77\u897f";
        REGION[979] = "\u9752\u6d77\u683c\u5c14\u6728";
        REGION[990] = "\u65b0\u7586\u514b\u62c9\u739b\u4f9d";
        REGION[991] = "\u65b0\u7586\u4e4c\u9c81\u6728\u9f50";
        REGION[992] = "\u65b0\u7586\u4f0a\u7281";
        REGION[993] = "\u65b0\u7586\u77f3\u6cb3\u5b50";
        REGION[994] = "\u65b0\u7586\u660c\u5409";
        REGION[995] = "\u65b0\u7586\u5410\u9c81\u756a";
        REGION[996] = "\u65b0\u7586\u5df4\u5dde";
        REGION[997] = "\u65b0\u7586\u963f\u514b\u82cf";
        REGION[998] = "\u65b0\u7586\u5580\u4ec0";
        // The highest slot filled is 999, the last index of the 1000-element array, which is why
        // codes up to "0999" fit without growing REGION.
        REGION[999] = "\u65b0\u7586\u4f0a\u5b81";
    }

    /**
     * Returns a shallow copy, so callers can reorder or overwrite the returned array without
     * changing PROVINCE. The String objects themselves are shared, and strings cannot be modified.
     */
    public String[] getProvinceList() {
        return PROVINCE.clone();
    }

    /**
     * Builds the list by scanning all 1000 REGION slots in ascending index order and pairing each
     * non-null entry with its code. The result is sorted by numeric value, so two-digit codes such
     * as "010" come before three-digit ones such as "0310". Its size equals the number of slots
     * the static block filled.
     */
    public ArrayList<Pair<String, String>> getReginList() {
        ArrayList<Pair<String, String>> result = new ArrayList<>();
        int length = REGION.length;
        for (int i = 0; i < length; i++) {
            // Unassigned slots are skipped, so the list holds only entries the static block set.
            if (REGION[i] != null) {
                // Restores the leading zero that was dropped when indexing: index 10 becomes "010"
                // and index 311 becomes "0311". Each code in the list therefore has the shape
                // getRegion accepts and maps back to the same slot.
                result.add(new Pair<>(String.format("0%d", new Object[]{Integer.valueOf(i)}), REGION[i]));
            }
        }
        // A new ArrayList is built on every call, so a caller may sort or modify it without
        // affecting REGION or the result of later calls.
        return result;
    }

    /**
     * Rejects badly shaped input before any parsing, which also keeps the index inside REGION.
     * Once checkRegionCode passes, the parsed value is at most 999 and cannot be negative.
     * Example: "0755" passes, parses to 755 and returns REGION[755]. "0260" passes but returns
     * null because slot 260 was never filled. "755" fails the check and returns null without a
     * lookup.
     */
    public String getRegion(String regionCode) {
        if (!checkRegionCode(regionCode)) {
            // Null is also what getRegionUnSafe returns for unknown or unparsable codes. A caller
            // therefore gets the same null for a malformed code, a non-numeric one and a
            // well-formed code with no entry.
            return null;
        }
        // Past the shape check, getRegionUnSafe still has to deal with non-digit characters and
        // with empty slots, and it does both by returning null.
        return getRegionUnSafe(regionCode);
    }

    /**
     * Reverse lookup by suffix. It walks CITY_NAME_LIST from the start and, for the first name
     * that ends with cityName, returns the code at the same index in REGION_CODE_LIST. A full name
     * matches its own entry unless an earlier name ends with the same text. A shorter query
     * matches whichever listed name ending in it comes first. An empty string, not null, is
     * returned both for null or empty input and when nothing matches, so callers should test the
     * result with isEmpty.
     */
    public String getRegionCodeForName(String cityName) {
        // TextUtils.isEmpty covers both null and "". This keeps endsWith from being called with
        // null. It also stops an empty query, which every string ends with, from always matching
        // the first name.
        if (TextUtils.isEmpty(cityName)) {
            return "";
        }
        // Linear scan over every name, so each call costs time proportional to the length of
        // CITY_NAME_LIST. The loop bound comes from that array alone, not from REGION_CODE_LIST.
        for (int i = 0; i < CITY_NAME_LIST.length; i++) {
            // The null check skips empty slots. Because REGION_CODE_LIST is read at the same index
            // i, the two arrays must keep the same length and order. Otherwise a match returns
            // another name's code or indexes past the end of REGION_CODE_LIST.
            if (CITY_NAME_LIST[i] != null && CITY_NAME_LIST[i].endsWith(cityName)) {
                return REGION_CODE_LIST[i];
            }
        }
        return "";
    }

    /**
     * Package-private lookup with no shape check: it parses the whole string as a decimal int and
     * indexes REGION by the result. Leading zeros vanish in parsing, so "010" and "10" both reach
     * slot 10. Only the upper bound is tested, so callers that skip getRegion must supply a value
     * that cannot be negative.
     */
    String getRegionUnSafe(String regionCode) {
        try {
            int code = Integer.parseInt(regionCode);
            // REGION.length + -1 is 999, the last valid index. A larger value, such as 1000 from
            // "01000" passed here directly, yields null instead of an exception. A slot inside the
            // range that the static block never filled also yields null, so null here means either
            // out of range or not listed.
            return code <= REGION.length + -1 ? REGION[code] : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}

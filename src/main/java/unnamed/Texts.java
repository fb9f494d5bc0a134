package unnamed;

/**
 * UI text, mostly Vietnamese. Arrays are read by index, so reordering or removing an entry changes
 * what each menu slot shows.
 */
public final class Texts {

    /**
     * Indexed by key digit: the letters after the digit are that key's multi-tap cycle. Entries 10
     * and 11 both hold "0".
     */
    static String[] keypadLetters = new String[]{"0", "1", "2abc", "3def",
        "4ghi", "5jkl", "6mno", "7pqrs", "8tuv", "9wxyz", "0", "0"};
    static String[] greetings = new String[]{"Dậy sơm thế ?", "Chúc buổi sáng tốt lành",
        "Trưa rùi kìa", " chúc b?n Online vui v?!", "Kestrel", "Không ngủ à?"};
    static String websiteInfo = "Http://kestrel.example"
            + "\nis a cambodia website"
            + "\nfree download game"
            + "\nthank by kestrel.";
    static String thankYouText = "Thank you kestrel ";
    static String updateText = "Update";
    static String weedingStatus = "Đang diệt sau cỏ";
    static String weedingDone = "Hết thuốc diệt cỏ rổi";
    static String pesticideOut = "Hết thuốc trừ sâu";
    static String weedAndPestCleared = "Đã diệt cỏ và sâu";
    static String noWeedOrPest = "Không có cỏ và sâu";
    static String noFertilizer = "Không có phân";
    static String fertilizing = "Đang bón phân";
    static String fertilizerOut = "Hết phân bón";
    static String fertilized = "Đã bón phân";
    static String noFertilizerAllHealthy = "Không bón phân\nTất cả đều khỏe";
    static String warningLabel = "Cảnh báo:";
    /**
     * The trailing space lets another word follow directly.
     */
    static String againText = "lại ";
    static String caringStatus = "Đang chăm sóc";
    static String notHungry = "Không đói\n";
    static String stomachAche = "No bụng";
    static String foodOut = "Hết thức ăn";
    static String notSupported = "Chưa hỗ trợ";
    /**
     * Ends with an open parenthesis, so whatever is appended must supply the close.
     */
    static String treatingSick = "Đang chữa bệnh (";
    static String diarrheaOut = "Hết tiêu chảy";
    static String diarrheaMedicineOut = "Hết thuốc tiêu chảy";
    static String coughOut = "Hết cúm";
    static String coughMedicineOut = "Hết thuốc cúm";
    static String injectingMedicine = "Đang bơm thuốc (";
    static String tonicOut = "Hêt thuốc bổ";
    static String injectedMedicine = "Đã bơm thuốc";
    static String caredDone = "Đã chăm sóc xong.";
    static String noJobs = "Không có việc để làm.";
    static String harvesting = "Đang thu hoạch";
    static String nothingAtAll = "Không có gì cả";
    static String watering = "Đang tưới";
    static String wateredDone = "Đã tưới nước";
    static String textLabel = "Text";
    static String startLabel = "Start";
    static String deactivatedLabel = "Deactivated";
    static String infoLabel = "Info";
    static String autoChatLabel = "AutoChat";
    /**
     * Mixes \r\n and a bare \n, so line breaks depend on how the renderer splits.
     */
    static String aboutText = "+Avatar Auto Farm"
            + "\r\n+Vendor : 1.0"
            + "\r\n+Edit : Kestrel"
            + "\r\n"
            + "\nHttp://Kestrel.example"
            + "\r\n+Hero Admin : sampleadmin"
            + "\r\n+thank by Kestrel..";
    static String autoChatMenuTitle = "AutoChat Menu";
    static String autoKissLabel = "AuTo Kiss";
    static String autoKissOnText = "Đã bật Auto Kiss";
    static String autoKissOffText = "Đã tắt Auto Kiss";
    /**
     * The leading space and trailing newline let it follow a name and precede details.
     */
    static String errorText = " lỗi\n";
    static String autoChatTitle = "AutoChat";
    static String yolPromptText = "Yol prom";
    static String cancelLabel = "Cancel";
    static String siteName = "Kestrel.example";
    static String startAutoChatLabel = "Start Auto Chat";
    static String stopAutoChatLabel = "Stop Auto Chat";
    static String emptySeedText = "Kho đã hết giống.";
    static String sowingStatus = "Đang gieo hạt ...";
    static String noSeedText = "Hết giống rồi!\nMua thêm đi!";
    static String sowingDone = "Đã gieo hạt xong";
    static String noJobsText = "Không có việc để làm";
    static String healedText = "Chữa xong";
    static String nothingToDoText = "Không có gì để làm";
    static String injectionDone = "Bơm thuốc xong";
    /**
     * Same text as nothingToDoText, but a separate field.
     */
    static String nothingToDoText2 = "Không có gì để làm";
    static String versionText = "phiên bản.";
    static String sellingStatus = "Đang bán";
    static String tooYoungText = "Còn non";
    static String bloodDoneText = "Bơm máu đi đã";
    static String byeText = "Bye bye";
    static String soldText = "Đã bán ";
    /**
     * The leading space separates it from the number placed before it.
     */
    static String countSuffix = " con";
    static String nothingToSellText = "Không có gì để bán";
    static String pleaseText = "Hãy ";
    static String noFeedingText = "Không cho ăn\nTất cả đều không đói";
    static String feedingDone = "Cho ăn xong";
    static String noteLabel = "Chú ý:";
    /**
     * Same text as feedingDone, kept as its own field.
     */
    static String feedingDone2 = "Cho ăn xong";
    static String extraItemsText = "Vật phẩm còn nhiều\nkhông cần mua";
    /**
     * The position of each entry fixes which action that menu slot triggers.
     */
    static String[] mainMenuItems = new String[]{"All Care", "Auto Plants", "Auto Animal", "Quick Buy Last Items", "Shop", "Transfer Auto 10000 Coin", "Log out", "Jump NV", "Quick Care"};
    static String[] menuItems = new String[]{"Menu", "Shop", "Thông tin",
        "Log out"
    };
    static String[] featureItems = new String[]{"Time", "Auto Chat",
        "Auto Kiss", "Nhiệm vụ", "Thợ khóa", "Đấu giá ngược", "Lái buôn cá",
        "Lái buôn nông trại", "Sao chép", "Cho ăn xin"};
    static String[] shopItems = new String[]{"ATM", "Food", "Food Pet",
        "Vé Số", "Quay số", "Pet shop", "Thợ kim hoàn", "Trao đổi đá"};
    static String[] farmActions = new String[]{"Watering", "Herbicide and Pesticides", "Fertilizer",
        "Harvesting", "Plants", "Food", "Medicine", "Growth supplement", "Luk", "Time Quick"};
    /**
     * Resource file names, loaded by position.
     */
    static String[] iconFiles = new String[]{"sau_co.png", "phan.png",
        "cart.png", "tree.png", "thucan.png", "vac.png", "thuocbo.png",
        "money.png", "lon.png", "ga.png", "vit.png", "ca.png", "dongho.png"};
    static String[] sellItems = new String[]{"Bán lợn", "Bán gà", "Bán vịt",
        "Bán cá", "Luk taing os"
    };
    static String[] promptItems = new String[]{"Yol prom", "Gieo hạt luôn?",
        "Vào cửa hàng?"};
    /**
     * Entries 1 and 2 start with spaces because they follow a number.
     */
    static String[] farmMessages = new String[]{"Không có con vật nào trong farm.",
        " Giờ", " Ngày "};
    /**
     * Entry 11 is a version number kept as plain text.
     */
    static String[] loginItems = new String[]{"Log in", "Quay lại", "Cancel", "Lưu",
        "Lub", "Sửa", "Thêm NV", "Chuyển Nhân Vật", "Menu Vip", "Nhập tài khoản",
        "Nhập mật khẩu", "2.3.0", "Đang chuyển tài khoản", "Thêm nhân vật thành công"
    };
    static String[] waitItems = new String[]{"Số lần cho", "Info", "Đang cho...",
        "cho", "Đã cho ", " lần"
    };
    static String[] emptyItemMessages = new String[]{"Hết vật phẩm.",
        "Quick Buy Last Items", "Vào Cửa Hàng"
    };

    static {
        String[] ss = {"Danh.S NPC", "Thêm NPC"};
    }
}

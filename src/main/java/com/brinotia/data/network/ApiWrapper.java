/*
 * Wraps the app's Retrofit service interfaces behind one lazily created singleton, so callers get
 * RxJava Observables rather than touching Retrofit directly. The private constructor builds one
 * Retrofit on a shared OkHttpClient and creates the user, content, report and wallet proxies from
 * it. Every request method except download forwards its arguments, unchanged or with fixed values
 * added, to one proxy method and composes RxSchedulers.applySchedulers() onto the result. download
 * instead builds its own client and Retrofit on every call, with none of the shared interceptors.
 * Retrofit's Rx call adapter sends a request only when the returned Observable is subscribed, so
 * calling a method here does no network work by itself.
 */
package com.brinotia.data.network;

import android.annotation.SuppressLint;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brinotia.data.common.NetConfig;
import com.brinotia.data.common.entity.AuthorInfo;
import com.brinotia.data.common.entity.AvatarType;
import com.brinotia.data.common.entity.BookDetail;
import com.brinotia.data.common.entity.BookDetailInfo;
import com.brinotia.data.common.entity.BookList;
import com.brinotia.data.common.entity.ChangeCashEntity;
import com.brinotia.data.common.entity.ChapterInfo;
import com.brinotia.data.common.entity.ContentComment;
import com.brinotia.data.common.entity.FansList;
import com.brinotia.data.common.entity.HomePageType;
import com.brinotia.data.common.entity.IntimacyDetail;
import com.brinotia.data.common.entity.ListMyBook;
import com.brinotia.data.common.entity.Login;
import com.brinotia.data.common.entity.MemberEntity;
import com.brinotia.data.common.entity.LuckyBagList;
import com.brinotia.data.common.entity.LuckyMoney;
import com.brinotia.data.common.entity.MsgAttentionData;
import com.brinotia.data.common.entity.MsgCommentData;
import com.brinotia.data.common.entity.MsgLikeData;
import com.brinotia.data.common.entity.MyBook;
import com.brinotia.data.common.entity.MyBookDetail;
import com.brinotia.data.common.entity.MyInfo;
import com.brinotia.data.common.entity.MyWallet;
import com.brinotia.data.common.entity.Role;
import com.brinotia.data.common.entity.Sign;
import com.brinotia.data.common.entity.SignStatus;
import com.brinotia.data.common.entity.Task;
import com.brinotia.data.common.entity.TradeRecordResultEntity;
import com.brinotia.data.common.entity.UpIntimacy;
import com.brinotia.data.common.entity.UpdateInfo;
import com.brinotia.data.common.rx.RxSchedulers;
import com.brinotia.data.network.api.ApiService;
import com.brinotia.data.network.api.ContentApi;
import com.brinotia.data.network.api.DownloadApi;
import com.brinotia.data.network.api.ReportedApi;
import com.brinotia.data.network.api.UserApi;
import com.brinotia.data.network.api.WalletApi;
import com.brinotia.data.network.interceptor.HeaderInterceptor;
import com.brinotia.data.network.interceptor.NetStatusInterceptor;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * All request methods are instance methods and the constructor is private, so every caller must go
 * through getInstance.
 */
public class ApiWrapper {
    private static Context mContext;

    /**
     * Shared by the five Retrofit interfaces built in the constructor. Application interceptors
     * run in the order added, so NetStatusInterceptor sees each call before HeaderInterceptor
     * does. The logging interceptor is set to Level.NONE and so writes nothing. Only the connect
     * timeout is set, at 10 s; read and write timeouts keep OkHttp's defaults.
     */
    private OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .addInterceptor(new NetStatusInterceptor())
            .addNetworkInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE))
            .connectTimeout(NetConfig.NET_TIMEOUT, TimeUnit.MILLISECONDS)
            .addInterceptor(new HeaderInterceptor())
            .build();

    private ApiService apiService;
    private UserApi userApi;
    /**
     * Set once in the constructor and never reassigned. Every book, chapter, comment, role, avatar
     * and lucky-bag call below reuses this one proxy.
     */
    private ContentApi contentAPi;
    private ReportedApi reportApi;
    private WalletApi walletApi;

    /**
     * Unlike the other proxies, this one is replaced on every download call. Between calls it
     * holds the proxy built for the most recent download.
     */
    private DownloadApi downloadApi;

    /**
     * Runs exactly once, when SingletonHolder is first initialized. Any exception here therefore
     * fails that class's initialization.
     */
    private ApiWrapper() {
        // Lenient mode lets Gson's reader accept JSON that strict parsing rejects, such as
        // unquoted names or single-quoted strings.
        Gson gson = new GsonBuilder().setLenient().create();
        // The base URL comes from the api.base.url system property when it is set, and from the
        // fallback otherwise. Retrofit rejects a base URL whose path does not end in a slash; the
        // fallback ends in one. The Rx adapter lets the interfaces return Observables, and the
        // Gson converter turns response bodies into the entity types.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("api.base.url", "https://api.reader.example/"))
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        // All five interfaces share this Retrofit, so they share its base URL, client and lenient
        // Gson. downloadApi is not created here.
        apiService = retrofit.create(ApiService.class);
        userApi = retrofit.create(UserApi.class);
        contentAPi = retrofit.create(ContentApi.class);
        reportApi = retrofit.create(ReportedApi.class);
        walletApi = retrofit.create(WalletApi.class);
    }

    /**
     * Builds a plain client with neither NetStatusInterceptor nor HeaderInterceptor and without
     * the NetConfig connect timeout, so downloads use OkHttp's default timeouts. No converter
     * factory is added, which leaves only Retrofit's built-in converters. Those are enough for the
     * ResponseBody that downloadApk returns.
     */
    private void createDownloadApi(){
        // This local shadows the okHttpClient field, so the shared client and its interceptors are
        // left untouched.
        OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
        // Uses the same property and fallback as the constructor, so both Retrofits resolve
        // relative paths against the same host.
        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(System.getProperty("api.base.url", "https://api.reader.example/"))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        downloadApi = retrofit.create(DownloadApi.class);
    }


    /**
     * Holder idiom: the JVM initializes this nested class, and so builds INSTANCE, only on first
     * access from getInstance. Class initialization is thread-safe, so one ApiWrapper is built
     * without any explicit locking.
     */
    private static class SingletonHolder {
        /**
         * Suppresses Android lint's static-field leak warning for this singleton field.
         */
        @SuppressLint("StaticFieldLeak")
        private static ApiWrapper INSTANCE = new ApiWrapper();
    }

    /**
     * The first call builds the instance, with its client and proxies; later calls return that
     * same object.
     */
    public static ApiWrapper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * downloadApi is null until createDownloadApi runs, so it must be built before the request.
     * Both subscription and delivery stay on the io scheduler, unlike the other methods here. A
     * caller must switch threads itself before touching views with the ResponseBody.
     */
    public Observable<ResponseBody> download(String url) {
        // Called on every download, so each download gets a fresh client and Retrofit. It also
        // ensures downloadApi is non-null on the next line.
        createDownloadApi();
        return downloadApi.downloadApk(url).subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
    }

    /**
     * Passes tel as given, with no format check. The String result goes through the same lenient
     * Gson converter as every other typed response.
     */
    public Observable<String> getCode(String tel) {
        return userApi.getCode(tel).compose(RxSchedulers.<String>applySchedulers());
    }

    /**
     * Forwards tel and code unchanged, so an empty or mistyped code reaches the server and fails
     * there, not here.
     */
    public Observable<Login> loginWithTel(String tel, String code) {
        return userApi.loginTel(tel, code).compose(RxSchedulers.<Login>applySchedulers());
    }

    public Observable<List<HomePageType>> getHomePageType() {
        return contentAPi.getHomePageType().compose(RxSchedulers.<List<HomePageType>>applySchedulers());
    }

    /**
     * Takes type, then page, then size, all as strings. Nothing is range-checked, so a page of "0"
     * or a non-number is sent as is.
     */
    public Observable<BookList> getHomeBookList(String type, String page, String size) {
        return contentAPi.getHomeList(type, page, size).compose(RxSchedulers.<BookList>applySchedulers());
    }

    /**
     * Forwards bookId, type and chapterId in the same order. getRecommendBook takes the same three
     * values but yields MyBookDetail instead.
     */
    public Observable<BookDetail> getBookDetail(String bookId, String type, String chapterId) {
        return contentAPi.getBookDetail(bookId, type, chapterId).compose(RxSchedulers.<BookDetail>applySchedulers());
    }

    public Observable<MyBookDetail> getRecommendBook(String bookId, String type, String chapterId) {
        return contentAPi.getRecommendBook(bookId, type, chapterId).compose(RxSchedulers.<MyBookDetail>applySchedulers());
    }

    /**
     * Delegates with bid null, so getAuthorInfo takes the uid branch whenever uid is non-null.
     */
    public Observable<AuthorInfo> getAuthorByUid(String uid) {
        return getAuthorInfo(uid, null);
    }

    /**
     * Passes uid as null, so getAuthorInfo falls through to the book lookup.
     */
    public Observable<AuthorInfo> getAuthorByBid(String bid) {
        return getAuthorInfo(null, bid);
    }

    /**
     * Chooses by uid alone: a non-null uid wins even if bid is also set. For example,
     * getAuthorInfo("7", "12") asks by uid 7 and ignores book 12. With both values null,
     * getAuthorByBook is called with a null bid.
     */
    private Observable<AuthorInfo> getAuthorInfo(String uid, String bid) {
        return uid != null ? userApi.getAuthorByUid(uid).compose(RxSchedulers.<AuthorInfo>applySchedulers())
                :
                userApi.getAuthorByBook(bid).compose(RxSchedulers.<AuthorInfo>applySchedulers());
    }

    /**
     * The literal "content" names the kind of target, so contentId is read as a content id.
     * getChapterComment reuses the same endpoint with "chapter".
     */
    public Observable<ContentComment> getContentComment(String contentId) {
        return contentAPi.getContentComment("content", contentId).compose(RxSchedulers.<ContentComment>applySchedulers());
    }

    public Observable<ContentComment> getChapterComment(String chapterId) {
        return contentAPi.getContentComment("chapter", chapterId).compose(RxSchedulers.<ContentComment>applySchedulers());
    }

    /**
     * body is the encrypted LuckyParmas; result the text recognised from the recording.
     */
    public Observable<LuckyMoney> catchLuckyBag(String body, String bookId, String chapterId, String contentId, String result) {
        // No encryption or recognition happens here. The caller must prepare body and result
        // beforehand; all five values are forwarded in the order given.
        return contentAPi.catchLuckyBag(body, bookId, chapterId, contentId, result).compose(RxSchedulers.<LuckyMoney>applySchedulers());
    }

    /**
     * Takes only the lucky bag's id and returns its ranking list as parsed by Gson.
     */
    public Observable<LuckyBagList> getLuckyBagRanking(String luckyBagId) {
        return contentAPi.getLuckyBagRanking(luckyBagId).compose(RxSchedulers.<LuckyBagList>applySchedulers());
    }

    /**
     * The id of the book the guide opens.
     */
    public Observable<Integer> fetchEntryId() {
        return contentAPi.fetchEntryId().compose(RxSchedulers.<Integer>applySchedulers());
    }

    /**
     * bookId and starId together pick the intimacy record; upgradeIntimacy takes bookId and a type
     * instead.
     */
    public Observable<IntimacyDetail> getIntimacy(String bookId, String starId) {
        return userApi.getIntimacy(bookId, starId).compose(RxSchedulers.<IntimacyDetail>applySchedulers());
    }

    public Observable<UpIntimacy> upgradeIntimacy(String bookId, String type) {
        return userApi.upgradeIntimacy(bookId, type).compose(RxSchedulers.<UpIntimacy>applySchedulers());
    }

    public Observable<Object> attentionAuthor(String uid) {
        // Java infers the transformer's type argument from the Observable<Object> return, so none
        // is written. Gson turns a body read as Object into maps, lists, strings, numbers or
        // booleans.
        return userApi.attentionAuthor(uid).compose(RxSchedulers.applySchedulers());
    }

    public Observable<Object> cancelAttentionAuthor(String uid) {
        return userApi.cancelAttentionAuthor(uid).compose(RxSchedulers.applySchedulers());
    }

    /**
     * All three ids are forwarded together; nothing checks that the content belongs to the given
     * chapter and book.
     */
    public Observable<Object> praise(String contentId, String bookId, String chapterId) {
        return userApi.praise(contentId, bookId, chapterId).compose(RxSchedulers.applySchedulers());
    }

    public Observable<ChapterInfo> getAllChapter(String bookId) {
        return contentAPi.getAllChapter(bookId).compose(RxSchedulers.<ChapterInfo>applySchedulers());
    }

    /**
     * The file travels as a String rather than a File or multipart part. The three strings go to
     * uploadFile in the same order.
     */
    public Observable<String> upload(String file, String fileName, String fileType) {
        return userApi.uploadFile(file, fileName, fileType).compose(RxSchedulers.<String>applySchedulers());
    }

    /**
     * createRole needs the owning bookId, passed last. updateRole identifies the role by roleId
     * alone and takes no bookId.
     */
    public Observable<Role> createRole(String roleName, String roleType, String avatar, String bookId) {
        return contentAPi.createRole(roleName, roleType, avatar, bookId).compose(RxSchedulers.<Role>applySchedulers());
    }

    public Observable<Role> updateRole(String roleId, String roleName, String roleType, String avatar) {
        return contentAPi.updateRole(roleId, roleName, roleType, avatar).compose(RxSchedulers.<Role>applySchedulers());
    }

    /**
     * A role is deleted by roleId alone, with no book id.
     */
    public Observable<Object> deleteRole(String roleId) {
        return contentAPi.deleteRole(roleId).compose(RxSchedulers.applySchedulers());
    }

    /**
     * Here both the wrapper and the API take size before page, so arguments pass straight through.
     * getHomeBookList uses page before size instead.
     */
    public Observable<BookList> getChanelBookList(String type, String chanelId, String size, String page) {
        return contentAPi.getChanelList(type, chanelId, size, page).compose(RxSchedulers.<BookList>applySchedulers());
    }

    /**
     * The size comes before the page, as in getChanelBookList.
     */
    public Observable<BookList> searchBooks(String keyword, String size, String page) {
        // Hands the API page before size, the reverse of this method's own parameters. For
        // example, searchBooks("cat", "20", "1") calls contentAPi.searchBooks("cat", "1", "20").
        return contentAPi.searchBooks(keyword, page, size).compose(RxSchedulers.<BookList>applySchedulers());
    }

    /**
     * Book, content and role arrive as three JSON strings the caller has already serialized.
     * saveDraft further down takes the same three values and also yields MyBook.
     */
    public Observable<MyBook> saveBook(String bookJson, String contentJson, String roleJson) {
        return contentAPi.saveContent(bookJson, contentJson, roleJson).compose(RxSchedulers.<MyBook>applySchedulers());
    }

    public Observable<Object> updateBook(String bookId, String bookName, String bookType, String bookCover, String bookDes) {
        return contentAPi.updateBook(bookId, bookName, bookType, bookCover, bookDes).compose(RxSchedulers.applySchedulers());
    }

    /**
     * Order is page, size, then status, all forwarded as strings.
     */
    public Observable<ListMyBook> getMyBookList(String page, String size, String status) {
        return contentAPi.getMyBookList(page, size, status).compose(RxSchedulers.<ListMyBook>applySchedulers());
    }

    public Observable<MyInfo> getUserInfo() {
        return userApi.getUserInfo().compose(RxSchedulers.<MyInfo>applySchedulers());
    }

    /**
     * Keys and values are passed to updateUser as given; this method adds or checks none of them.
     */
    public Observable<String> updateUserInfo(Map<String, String> updateMap) {
        return userApi.updateUser(updateMap).compose(RxSchedulers.<String>applySchedulers());
    }

    public Observable<MyBookDetail> getMyBookDetail(String bookId) {
        return contentAPi.getMyBookDetail(bookId).compose(RxSchedulers.<MyBookDetail>applySchedulers());
    }

    /**
     * Both ids are sent, so the chapter is named together with its book.
     */
    public Observable<String> deleteChapter(String bookId, String chapterId) {
        return contentAPi.deleteChapter(bookId, chapterId).compose(RxSchedulers.<String>applySchedulers());
    }

    public Observable<Object> deleteBook(String bookId) {
        return contentAPi.deleteBook(bookId).compose(RxSchedulers.applySchedulers());
    }

    /**
     * order is a string, so the caller formats the chapter position itself.
     */
    public Observable<String> createChapter(String bookId, String order, String contentJson) {
        return contentAPi.createChapter(bookId, order, contentJson).compose(RxSchedulers.<String>applySchedulers());
    }

    /**
     * Wraps ContentApi.submitChapter; the wrapper's name differs from the interface method it
     * calls.
     */
    public Observable<String> commitReview(String bookId, String chapterId) {
        return contentAPi.submitChapter(bookId, chapterId).compose(RxSchedulers.<String>applySchedulers());
    }

    public Observable<String> updateChapterContent(String bookId, String chapterId, String order, String contentJson) {
        return contentAPi.updateChapterContent(bookId, chapterId, order, contentJson).compose(RxSchedulers.<String>applySchedulers());
    }

    public Observable<String> comment(String bookId, String chapterId, String contentId, String content) {
        return contentAPi.comment(bookId, chapterId, contentId, content).compose(RxSchedulers.<String>applySchedulers());
    }

    /**
     * Sends the same four values as comment, with the commentId being answered appended last.
     */
    public Observable<String> replay(String bookId, String chapterId, String contentId, String content, String commentId) {
        return contentAPi.replay(bookId, chapterId, contentId, content, commentId).compose(RxSchedulers.<String>applySchedulers());
    }

    public Observable<String> praiseComment(String commentId) {
        return contentAPi.praiseComment(commentId).compose(RxSchedulers.<String>applySchedulers());
    }

    public Observable<String> praiseAuthor(String uid) {
        return userApi.praiseAuthor(uid).compose(RxSchedulers.<String>applySchedulers());
    }

    /**
     * Calls UserApi.loginWhitWX with the three values in the same order and returns the same Login
     * type as loginWithTel.
     */
    public Observable<Login> loginWithWX(String uid, String avatarUrl, String name) {
        return userApi.loginWhitWX(uid, avatarUrl, name).compose(RxSchedulers.<Login>applySchedulers());
    }

    public Observable<List<AvatarType>> getAvatarList() {
        return contentAPi.getAvatarList().compose(RxSchedulers.<List<AvatarType>>applySchedulers());
    }

    /**
     * checkCode and bindPhone both send tel and code in that order and differ only in the
     * endpoint.
     */
    public Observable<String> checkCode(String tel, String code) {
        return userApi.checkCode(tel, code).compose(RxSchedulers.<String>applySchedulers());
    }

    public Observable<String> bindPhone(String tel, String code) {
        return userApi.bindPhone(tel,code).compose(RxSchedulers.<String>applySchedulers());
    }

    /**
     * Every report method takes the token as an explicit argument. time, num and the ids are
     * strings the caller formats.
     */
    public Observable<String> reportBookClick(String time, String bookId, String num, String token) {
        return reportApi.reportBookClick(time, bookId, num, token).compose(RxSchedulers.<String>applySchedulers());
    }

    public Observable<String> reportContentClick(String time, String bookId, String num, String token) {
        return reportApi.reportContentClick(time, bookId, num, token).compose(RxSchedulers.<String>applySchedulers());
    }

    /**
     * Identifies the read down to the content item, so it takes chapterId and contentId where the
     * click reports take a count.
     */
    public Observable<String> reportReadRecord(String time, String bookId, String chapterId, String contentId, String token) {
        return reportApi.reportReadRecord(time, bookId, chapterId, contentId, token).compose(RxSchedulers.<String>applySchedulers());
    }

    public Observable<String> reportShareRecord(String time, String chapterId, String token) {
        return reportApi.reportShareRecord(time, chapterId, token).compose(RxSchedulers.<String>applySchedulers());
    }


    /**
     * Paged like the other lists, with page before size.
     */
    public Observable<BookList> getHistoryList(String page, String size) {
        return contentAPi.getHistoryList(page, size).compose(RxSchedulers.<BookList>applySchedulers());
    }

    /**
     * Forwards to ContentApi.getBookDeatilInfo; the interface method's spelling differs from this
     * wrapper's.
     */
    public Observable<BookDetailInfo> getBookDetailInfo(String bookId) {
        return contentAPi.getBookDeatilInfo(bookId).compose(RxSchedulers.<BookDetailInfo>applySchedulers());
    }

    public Observable<FansList> getMyFansList(String page, String size) {
        return userApi.getMyFansList(page, size).compose(RxSchedulers.<FansList>applySchedulers());
    }

    public Observable<FansList> getMyAttentionList(String page, String size) {
        return userApi.getMyAttentionList(page, size).compose(RxSchedulers.<FansList>applySchedulers());
    }

    /**
     * Same as getMyFansList but for another user, whose uid comes first.
     */
    public Observable<FansList> getOtherFansList(String uid, String page, String size) {
        return userApi.getOtherFansList(uid, page, size).compose(RxSchedulers.<FansList>applySchedulers());
    }

    public Observable<FansList> getOtherAttentionList(String uid, String page, String size) {
        return userApi.getOtherAttentionList(uid, page, size).compose(RxSchedulers.<FansList>applySchedulers());
    }

    public Observable<Object> attentionBook(String bid) {
        return userApi.attentionBook(bid).compose(RxSchedulers.applySchedulers());
    }

    public Observable<Object> cancelAttentionBook(String bid) {
        return userApi.cancelAttentionBook(bid).compose(RxSchedulers.applySchedulers());
    }

    public Observable<Object> postFeedback(String content) {
        // Only content comes from the caller. The second argument is fixed to "android" and the
        // third is always an empty string.
        return userApi.postFeedback(content,"android","").compose(RxSchedulers.applySchedulers());
    }

    public Observable<MsgCommentData>getMsgCommentList(String page,String size){
        // The transformer's type argument is inferred from the declared return type rather than
        // written out; the effect is the same as the explicit form used elsewhere.
        return userApi.getMsgCommentList(page,size).compose(RxSchedulers.applySchedulers());
    }

    public Observable<MsgLikeData> getMsgPraiseList(String page, String size){
        return userApi.getMsgPraiseList(page,size).compose(RxSchedulers.applySchedulers());
    }

    public Observable<MsgAttentionData> getMsgAttentionList(String page, String size){
        return userApi.getMsgAttentionList(page,size).compose(RxSchedulers.applySchedulers());
    }

    /**
     * Merges a report's detail and type with a caller-formatted time and an explicit token.
     */
    public Observable<Object> reportMerge(String time, String detail, String type,String token){
        return reportApi.reportMerge(time,detail,type,token).compose(RxSchedulers.applySchedulers());
    }

    /**
     * Takes no arguments; any version data must be read from the returned UpdateInfo.
     */
    public Observable<UpdateInfo> checkUpdate(){
        return reportApi.checkUpdate().compose(RxSchedulers.applySchedulers());
    }

    /**
     * Marks the book identified by bid; the server's reply is typed as Object.
     */
    public Observable<Object> setOverBook(String bid){
        return contentAPi.setOverBook(bid).compose(RxSchedulers.applySchedulers());
    }

    public Observable<MyBook>saveDraft(String book,String content,String role){
        return contentAPi.saveDraft(book, content, role).compose(RxSchedulers.applySchedulers());
    }

    /**
     * The wallet calls below all go through walletApi, built on the same shared client and
     * interceptors as the other proxies.
     */
    public Observable<MyWallet> getWallet() {
        return walletApi.getWallet().compose(RxSchedulers.<MyWallet>applySchedulers());
    }

    public Observable<List<MemberEntity>> getMemberProducts() {
        return walletApi.getMemberProducts().compose(RxSchedulers.<List<MemberEntity>>applySchedulers());
    }

    public Observable<List<ChangeCashEntity>> getCashProducts() {
        return walletApi.getCashProducts().compose(RxSchedulers.<List<ChangeCashEntity>>applySchedulers());
    }

    /**
     * Takes a single productId. With an Object result, a caller gets whatever Gson builds from the
     * body, usually a map.
     */
    public Observable<Object> exchangeMember(String productId) {
        return walletApi.exchangeMember(productId).compose(RxSchedulers.applySchedulers());
    }

    public Observable<Object> exchangeCash(String productId) {
        return walletApi.exchangeCash(productId).compose(RxSchedulers.applySchedulers());
    }

    /**
     * Paged with page before size, like the other list calls.
     */
    public Observable<TradeRecordResultEntity> getTradeRecords(String page, String size) {
        return walletApi.getTradeRecords(page, size).compose(RxSchedulers.<TradeRecordResultEntity>applySchedulers());
    }

    public Observable<List<Task>> getTasks() {
        return walletApi.getTasks().compose(RxSchedulers.<List<Task>>applySchedulers());
    }

    /**
     * getSignStatus only reads the sign-in state, while signIn sends the sign-in request; each
     * returns its own entity.
     */
    public Observable<SignStatus> getSignStatus() {
        return walletApi.getSignStatus().compose(RxSchedulers.<SignStatus>applySchedulers());
    }

    public Observable<Sign> signIn() {
        return walletApi.signIn().compose(RxSchedulers.<Sign>applySchedulers());
    }

    /**
     * The task is chosen by a string key; the String reply is parsed by the lenient Gson
     * converter.
     */
    public Observable<String> receiveTask(String key) {
        return walletApi.receiveTask(key).compose(RxSchedulers.<String>applySchedulers());
    }
}

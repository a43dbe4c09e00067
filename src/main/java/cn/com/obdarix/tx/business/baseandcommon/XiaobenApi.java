/*
 * Declares Retrofit calls for a second service. One GET takes its full URL at call time, and three
 * POSTs send a privacy-statement request object as the body. Those body objects are serialized by
 * the converter registered on the Retrofit instance.
 */
package cn.com.obdarix.tx.business.baseandcommon;

import cn.com.obdarix.tx.factory.PolicyResult;
import cn.com.obdarix.tx.factory.PrivacyAgree;
import cn.com.obdarix.tx.factory.PrivacyAgreeResult;
import cn.com.obdarix.tx.factory.PrivacyBean;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

import rx.Observable;

public interface XiaobenApi {

    @GET
    Observable<ActionBean> getGyxmInfo(@Url String gyxmInfo);

    @POST("api/PrivacyStatement/AgreePrivacyStatement")
    public Observable<PrivacyAgreeResult> policyAgree(@Body PrivacyAgree body);

    /**
     * policyCheck and policyGet take the same PrivacyBean and return the same PolicyResult; only
     * the path differs.
     */
    @POST("api/PrivacyStatement/GetPrivacyStatement")
    public Observable<PolicyResult> policyCheck(@Body PrivacyBean body);
    @POST("api/PrivacyStatement/GetLastPrivacyStatement")
    public Observable<PolicyResult> policyGet(@Body PrivacyBean body);

}

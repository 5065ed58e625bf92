package com.server.auditor.ssh.client.synchronization.retrofit

import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.app.AppComponent
import com.server.auditor.ssh.client.app.TermiusApplication
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.server.auditor.ssh.client.synchronization.api.models.ApiKey
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Makes the REST clients of the account API and of the breach-check range API. Their addresses
 * are settings: the string resources, or the system properties of the same purpose when set.
 */
object RetrofitHelper {
    private val client by lazy { OkHttpClient() }

    private fun create(property: String, resource: Int): Retrofit {
        val url = System.getProperty(property)
            ?: TermiusApplication.getTermiusAppContext().getString(resource)
        return Retrofit.Builder().baseUrl(url).client(client)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(AppComponent.provideGson()))
            .build()
    }

    @JvmStatic
    fun getHaveIBeenPwnedRestInterface(): HaveIBeenPwnedRestInterface =
        create("breach.api.url", R.string.breach_check_api_url).create(HaveIBeenPwnedRestInterface::class.java)

    /** The account API's client, whose converters also read its error answers. */
    @JvmStatic
    fun getRetrofit(): Retrofit = create("account.api.url", R.string.account_api_url)

    @JvmStatic
    fun getSyncRestInterface(): SyncRestInterface = getRetrofit().create(SyncRestInterface::class.java)

    @JvmStatic
    fun getAccountRestInterface(): AccountRestInterface =
        create("account.api.url", R.string.account_api_url).create(AccountRestInterface::class.java)

    private fun createAuthorized(apiKey: ApiKey, gson: Gson): AuthSyncRestInterface {
        val authorized = client.newBuilder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("Authorization", "ApiKey ${apiKey.username}:${apiKey.authorization}").build())
        }.build()
        return Retrofit.Builder().baseUrl(getRetrofit().baseUrl()).client(authorized)
            .addConverterFactory(GsonConverterFactory.create(gson)).build().create(AuthSyncRestInterface::class.java)
    }

    /** The account's team-trial client; its bodies carry null fields too. */
    @JvmStatic
    fun getAuthSyncRestInterface(apiKey: ApiKey): AuthSyncRestInterface =
        createAuthorized(apiKey, GsonBuilder().serializeNulls().create())

    @JvmStatic
    fun getAuthSyncRestInterfaceWithoutSerializeNulls(apiKey: ApiKey): AuthSyncRestInterface =
        createAuthorized(apiKey, AppComponent.provideGson())

    /** The logged-in account's credentials for the account API; empty when nobody is logged in. */
    @JvmStatic
    fun getAuthorization(): String =
        App.getInstance().apiKey?.let { "ApiKey ${it.username}:${it.authorization}" } ?: ""
}

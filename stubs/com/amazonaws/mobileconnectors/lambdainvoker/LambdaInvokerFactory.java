package com.amazonaws.mobileconnectors.lambdainvoker;

import android.content.Context;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.regions.Regions;
import com.google.gson.Gson;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * STAND-IN for the AWS Lambda invoker of aws-android-sdk-lambda, which is not served. build()
 * gives a proxy whose @LambdaFunction methods send their argument as JSON to the function of that
 * name and read its JSON answer back. The functions are a plain stand-in of the attestation
 * backend in this class: SNP_NonceHandler answers a fresh random nonce, SNP_SaveDeviceAttestationHandler
 * keeps what it is given. Any other function name fails as an unknown function would.
 */
public class LambdaInvokerFactory {

    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final List<String> savedAttestations = new ArrayList<>();

    public LambdaInvokerFactory(Context context, Regions region, AWSCredentialsProvider provider) {
    }

    @SuppressWarnings("unchecked")
    public <T> T build(Class<T> interfaceClass) {
        return (T) Proxy.newProxyInstance(interfaceClass.getClassLoader(), new Class<?>[]{interfaceClass},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        LambdaFunction function = method.getAnnotation(LambdaFunction.class);
                        if (function == null) {
                            throw new UnsupportedOperationException("Not a Lambda function: " + method.getName());
                        }
                        String name = function.functionName().isEmpty() ? method.getName() : function.functionName();
                        String answer = invokeFunction(name, args == null || args.length == 0 ? "{}" : GSON.toJson(args[0]));
                        return method.getReturnType() == void.class ? null : GSON.fromJson(answer, method.getGenericReturnType());
                    }
                });
    }

    private static synchronized String invokeFunction(String name, String payload) {
        switch (name) {
            case "SNP_NonceHandler":
                byte[] nonce = new byte[24];
                RANDOM.nextBytes(nonce);
                return "{\"nonce\":\"" + Base64.getEncoder().encodeToString(nonce) + "\"}";
            case "SNP_SaveDeviceAttestationHandler":
                savedAttestations.add(payload);
                return "null";
            default:
                throw new AmazonClientException("Function not found: " + name);
        }
    }

    /**
     * The attestation results the save function was given, as JSON, oldest first.
     */
    public static synchronized List<String> getSavedAttestations() {
        return new ArrayList<>(savedAttestations);
    }
}

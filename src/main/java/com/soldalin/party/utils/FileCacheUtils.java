/*
 * Caches ResponseMore results as UTF-8 JSON files and reads JSON files back into objects, both as
 * RxJava Observables. Loading reads the whole file and parses it with Gson into the caller's Type
 * on subscription. Saving opens the file immediately and writes the serialized response on
 * subscription. It passes the same response downstream whether or not the write worked. Invalid
 * input yields Observable.just of null, or of the untouched response, with nothing read or
 * written.
 */
package com.soldalin.party.utils;

import com.google.gson.Gson;
import com.soldalin.party.model.ResponseMore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;

import rx.Emitter;
import rx.Observable;

public class FileCacheUtils {


    /**
     * 从文件中读取JSON字符串
     * @param file  数据文件
     * @param type  要生成的对象
     */
    public static <T> Observable<T> loadJsonFromFile(File file, final Type type) {
        // A null, missing or non-regular file skips reading and emits null.
        if(file != null && file.exists() && file.isFile()) {
            // A one-element array lets the reading lambda and the cancellation action share a
            // mutable reference to the stream while the captured variable stays effectively final.
            final FileInputStream[] fis = new FileInputStream[]{null};
            return Observable.<T>fromEmitter(emitter -> {
                byte[] buffer = new byte[10 * 1024];

                try  {
                    fis[0] = new FileInputStream(file);
                    //从文件缓存里读取，并解析
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    int length = 0;
                    // Reads in 10 KB chunks until end of stream and collects every byte before
                    // decoding, so the whole file is held in memory.
                    while ((length = fis[0].read(buffer)) != -1) {
                        bytes.write(buffer, 0, length);
                    }

                    emitter.onNext(new Gson().fromJson(bytes.toString("utf-8"), type));

                } catch (Exception e) {
                    // Read and parse errors, including malformed JSON, reach the subscriber
                    // through onError.
                    emitter.onError(e);
                    emitter.onNext(null);
                } finally {
                    if(fis[0] != null) {
                        try { fis[0].close(); } catch (IOException e) { e.printStackTrace(); }
                    }
                }

                emitter.setCancellation(()->{
                    try {
                        if(fis != null && fis[0] != null) {
                            fis[0].close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            },Emitter.BackpressureMode.BUFFER);
        }
        return Observable.just(null);
    }

    /**
     * 保存至文件
     */
    public static <T, M> Observable<ResponseMore<T,M>> saveResponseToFile(ResponseMore<T, M> responseMore, File file) {
        // Failed or absent responses and a null file pass through unchanged, and no file is
        // written.
        if(responseMore == null || !responseMore.isSuccess() || file == null) {
            return Observable.just(responseMore);
        }

        if(!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        //删除原有文件，重新创建
        if(file != null && file.exists()) { file.delete(); }

        final FileOutputStream fos;
        try {
            // The stream is opened eagerly, before any subscription. If opening fails, the
            // response passes through.
            fos = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return Observable.just(responseMore);
        }

        return Observable.fromEmitter(emitter -> {
            try{
                emitter.setCancellation(() ->{
                    if(fos != null) {
                        try {
                            fos.close();
                        } catch (Exception e){}
                    }
                });

                //保存到文件
                String json = new Gson().toJson(responseMore);
                fos.write(json.getBytes("utf-8"));
                fos.flush();
                emitter.onNext(responseMore);
            }catch (Exception e){
                // Write errors are swallowed and the response is still emitted, so callers cannot
                // tell whether caching succeeded.
                emitter.onNext(responseMore);
            }finally{
                if(fos != null) {
                    try {
                        fos.close();
                    } catch (Exception e){}
                }
            }
        }, Emitter.BackpressureMode.BUFFER);
    }
}

/*
 * Builds and clears test data for the sit base-data tests. reset empties seven entities and clears
 * the three multiview caches, so each test starts with no stored rows and nothing cached. row
 * turns alternating name/value arguments into a DynamicObject, and save persists one through
 * HRBaseServiceHelper.saveOne. saveCfg combines these into a combined-page config with its page
 * registrations. callWhileAnotherCallFills runs one call in two threads around a DLock.
 */
package kd.sit.sitbs.business;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dlock.DLock;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sit.sitbs.business.multiview.AppCountryCacheService;
import kd.sit.sitbs.business.multiview.BelongCountryCacheService;
import kd.sit.sitbs.business.multiview.CombinePageCfgCacheService;

/**
 * 测试夹具：清空替身中的记录与缓存，按名值对构造并保存记录
 */
public final class Fixture {

    /**
     * Entities emptied by reset; rows a test saves into any other entity are not removed between
     * tests.
     */
    private static final String[] ENTITIES = {"sitbs_appcountryrel", "sitbs_belongcountry", "sitbs_combinepagecfg",
        "sitbs_pagereg", "sitbs_taxitemtype", "sitbs_taxitem", "sitbs_taxcategory"};

    private Fixture() {
    }

    public static void reset() {
        for (String entity : ENTITIES) {
            new HRBaseServiceHelper(entity).deleteByFilter(null);
        }
        AppCountryCacheService.getInstance().clearCache();
        BelongCountryCacheService.getInstance().clearCache();
        CombinePageCfgCacheService.getInstance().clearCache();
    }

    /**
     * Pairs are read as name, value, name, value. An odd count throws
     * ArrayIndexOutOfBoundsException on the last name, a non-String name throws
     * ClassCastException, and no arguments give an empty row.
     */
    public static DynamicObject row(Object... pairs) {
        DynamicObject row = new DynamicObject();
        for (int i = 0; i < pairs.length; i += 2) {
            row.set((String) pairs[i], pairs[i + 1]);
        }
        return row;
    }

    public static DynamicObject save(String entity, Object... pairs) {
        DynamicObject row = row(pairs);
        new HRBaseServiceHelper(entity).saveOne(row);
        return row;
    }

    /**
     * 保存一条已审核、已启用的记录
     */
    public static DynamicObject saveAudited(String entity, Object... pairs) {
        // status C and enable 1 are set after saveOne has run, on the same object returned to the
        // caller.
        DynamicObject row = save(entity, pairs);
        row.set("status", "C");
        row.set("enable", "1");
        return row;
    }

    /**
     * 融合页方案：顶部页面 top，主页面 main1（类型1，序号1）与 main2（类型2，序号2），
     * withTabs 时另有下方页面 tab1 与侧方页面 sider1、sider2；分录均按序号倒放。页面注册id为 方案id*10+n
     */
    public static DynamicObject saveCfg(long cfgId, long belongCountryId, String status, boolean withTabs) {
        // Arguments are evaluated first, so every page registration is saved before the config.
        // For cfgId 201 the ids are top 2011, main1 2012 and main2 2013, and with tabs tab1 2014,
        // sider1 2015 and sider2 2016. The page frame registration is always id 9.
        DynamicObject cfg = save("sitbs_combinepagecfg", "id", cfgId, "number", "CFG" + cfgId,
            "name", new LocaleString("方案" + cfgId), "belongcountry", row("id", belongCountryId),
            "pageframereg", row("id", 9L, "pageframe", row("id", "sitbs_pageframe")), "status", status, "enable", "1",
            "toppage", pageReg(cfgId * 10 + 1, "top", "1", belongCountryId),
            "mainentry", entries("main", pageReg(cfgId * 10 + 3, "main2", "2", belongCountryId),
                pageReg(cfgId * 10 + 2, "main1", "1", belongCountryId)));
        if (withTabs) {
            cfg.set("tabentry", entries("tab", pageReg(cfgId * 10 + 4, "tab1", "1", belongCountryId)));
            cfg.set("siderentry", entries("sider", pageReg(cfgId * 10 + 6, "sider2", "1", belongCountryId),
                pageReg(cfgId * 10 + 5, "sider1", "1", belongCountryId)));
        }
        return cfg;
    }

    private static DynamicObject pageReg(long id, String number, String pageType, long belongCountryId) {
        return save("sitbs_pagereg", "id", id, "number", number, "name", new LocaleString("页面" + number),
            "belongcountry", row("id", belongCountryId), "page", row("id", "sitbs_" + number),
            "pagetype", pageType, "area", "1");
    }

    /**
     * 分录行，序号从行数倒数到1
     */
    private static DynamicObjectCollection entries(String key, DynamicObject... pageRegs) {
        // With two page registrations the first gets seq 2 and the second seq 1; the field is
        // named key plus pagereg, e.g. mainpagereg.
        DynamicObjectCollection entries = new DynamicObjectCollection();
        for (int i = 0; i < pageRegs.length; i++) {
            entries.add(row("seq", pageRegs.length - i, key + "pagereg", pageRegs[i]));
        }
        return entries;
    }

    /**
     * 本线程持有 lockKey 的锁时，另一线程调用 call 并在锁上等待；本线程随即调用 call 填好缓存，
     * 释放锁后返回另一线程得到的结果
     */
    public static <T> T callWhileAnotherCallFills(String lockKey, Callable<T> call) throws Exception {
        DLock lock = DLock.create(lockKey);
        FutureTask<T> waiting = new FutureTask<>(call);
        Thread thread = new Thread(waiting);
        // The lock is taken before the other thread starts, so that thread's call finds it held.
        lock.lock();
        try {
            thread.start();
            // Spins until the other thread is parked in WAITING or has ended; yield gives up the
            // core on each pass.
            while (thread.isAlive() && thread.getState() != Thread.State.WAITING) {
                Thread.yield();
            }
            call.call();
        } finally {
            // Unlocking in finally releases the waiting thread even when this thread's call
            // throws.
            lock.unlock();
        }
        // get blocks until the other thread's call returns; an exception it threw comes back
        // wrapped in ExecutionException.
        return waiting.get();
    }
}

/*
 * Turns the outcome of a template load into a task posted through the owning TemplateLoadTask's
 * poster. Both methods cast the target to RequestBundle, its listener to TemplateLoadTask.Callback
 * and the owner's poster to MainThreadExecutor, so any other implementation fails with
 * ClassCastException. showError wraps the exception for ErrorDisplayTask, and showTemplates
 * converts each template to UseCaseParams for TemplateListUpdateTask.
 */
package app.di.holder;

import app.error.exception.ApiException;
import app.template.model.MemeTemplate;
import app.template.model.convert.TemplateConverter;
import app.di2.RequestBundle;
import app.cache.result2.ResultHolder;
import app.usecase.params.UseCaseParams;
import app.usecase.task.ErrorDisplayTask;
import app.usecase.task.TemplateListUpdateTask;
import app.usecase.task.TemplateLoadTask;
import app.loading.MainThreadExecutor;

import java.util.ArrayList;
import java.util.List;

public class ResultDispatcher {
    public final ResultCallback2 target;

    public ResultDispatcher(CacheHolder cacheHolder, ResultCallback2 callback) {
        this.target = callback;
    }

    public void showError(ApiException exception) {
        RequestBundle bundle = (RequestBundle) target;
        // Build wrapper
        ResultHolder wrapper = new ResultHolder(exception);

        TemplateLoadTask.Callback task = (TemplateLoadTask.Callback) bundle.listener;
        ((MainThreadExecutor) task.owner.mainPoster).post(new ErrorDisplayTask(task.owner, wrapper));
    }

    public void showTemplates(List<MemeTemplate> templates) {
        RequestBundle bundle = (RequestBundle) target;
        TemplateConverter converter = bundle.dependencies.converter;

        List<UseCaseParams> params = new ArrayList<>(templates.size());
        for (MemeTemplate template : templates) {
            UseCaseParams p = converter.toDomain(template);
            // Templates the converter maps to null are dropped: three templates with one null
            // conversion post a two-item list.
            if (p != null) params.add(p);
        }

        TemplateLoadTask.Callback task = (TemplateLoadTask.Callback) bundle.listener;
        ((MainThreadExecutor) task.owner.mainPoster).post(new TemplateListUpdateTask(task.owner, params));
    }
}

// Cloud code of the backend stand-in: every function the app calls, written from its callers and
// working on the classes the app reads. What the real server hands to another service (SMS,
// e-mail, CRM, the support chat, the card processor) is a plain stand-in here: messages are written
// to this server's log, and the card processor's answers are made up locally.
const crypto = require('crypto');

const master = { useMasterKey: true };
const pointer = (className, objectId) => Parse.Object.extend(className).createWithoutData(objectId);
const fail = (message) => { throw new Parse.Error(Parse.Error.SCRIPT_FAILED, message); };
const needUser = (request) => request.user || fail('NO_USER');
const newCode = () => String(crypto.randomInt(0, 1000000)).padStart(6, '0');
const round2 = (n) => Math.round(n * 100) / 100;

function sendSms(phone, code) {
  console.log(`SMS to ${phone}: Tu código de Jobin es ${code}`);
}

// ---------- session and account ----------

Parse.Cloud.define('registerUser', async (request) => {
  const { phone } = request.params;
  const code = newCode();
  const user = new Parse.User();
  user.set({ username: crypto.randomUUID(), password: code, Phone: phone, Active: true, Jober: false });
  await user.signUp(null, master);
  user.set('username', user.id);
  await user.save(null, master);
  sendSms(phone, code);
  return user.id;
});

Parse.Cloud.define('logInUser', async (request) => {
  const user = await new Parse.Query(Parse.User).get(request.params.userId, master);
  const code = newCode();
  user.set('password', code);
  await user.save(null, master);
  sendSms(user.get('Phone'), code);
  return 'CODE_SENT';
});

Parse.Cloud.define('acceptTerms', async (request) => {
  const user = needUser(request);
  user.set('Terms', new Date());
  await user.save(null, master);
  return user.get('Terms');
});

Parse.Cloud.define('sendEmailRegisterUser', async (request) => {
  const { userName, userEmail } = request.params;
  console.log(`E-mail to ${userEmail}: Bienvenido a Jobin, ${userName}`);
  return 'SENT';
});

Parse.Cloud.define('closeSessionAndroid', async (request) => {
  const { currentInstaId } = request.params;
  if (currentInstaId) {
    const installation = await new Parse.Query(Parse.Installation).get(currentInstaId, master);
    installation.unset('user');
    await installation.save(null, master);
  }
  return 'SESSION_CLOSED';
});

// Jobs changed on the web leave WebChanged on the user until the app asks.
Parse.Cloud.define('changeWebJobs', async (request) => {
  const user = needUser(request);
  if (!user.get('WebChanged')) return 'NO_CHANGES';
  user.set('WebChanged', false);
  await user.save(null, master);
  return 'WEB_CHANGED';
});

Parse.Cloud.define('createOrUpdateUserInHubspot', async (request) => {
  const user = needUser(request);
  console.log(`CRM: contact ${user.id} ${JSON.stringify(request.params)}`);
  return 'CRM_UPDATED';
});

// ---------- jobs ----------

Parse.Cloud.define('createJob', async (request) => {
  const user = needUser(request);
  const p = request.params;
  const vertical = await new Parse.Query('Verticales').get(p.verticalId, master);
  const subvertical = p.subCategoryId ? await new Parse.Query('Verticales').get(p.subCategoryId, master) : null;
  const location = new Parse.GeoPoint(Number(p.latitud), Number(p.longitud));
  // Jobers within 50 km (measured here: geo queries on PostgreSQL would need PostGIS).
  const jobers = await new Parse.Query(Parse.User).equalTo('Jober', true).equalTo('Active', true)
    .exists('Location').limit(1000).find(master);
  if (!jobers.some((jober) => jober.get('Location').kilometersTo(location) <= 50)) fail('NO_JOBERS');
  const job = new Parse.Object('Jobs');
  job.set({
    CreatedBy: user, Title: (subvertical || vertical).get('DefaultTitle'), Type: p.verticalType,
    JobType: 'lead', State: 'abierto', Description: p.description || '', Location: location,
    Images: p.images || [], Priority: p.priority, ContactMode: p.contactMode, Vertical: vertical,
    FromIntegration: p.fromIntegration,
  });
  if (subvertical) job.set('Subvertical', subvertical);
  job.setACL(new Parse.ACL({ '*': { read: true }, [user.id]: { read: true, write: true } }));
  await job.save(null, master);
  return job.id;
});

async function ownJob(request, idJob) {
  const user = needUser(request);
  const job = await new Parse.Query('Jobs').get(idJob, master);
  if (job.get('CreatedBy').id !== user.id) fail('NOT_YOUR_JOB');
  return job;
}

Parse.Cloud.define('modifyJobType', async (request) => {
  const { modificationType, idJob } = request.params;
  const job = await ownJob(request, idJob);
  job.set('State', modificationType);
  await job.save(null, master);
  return job.updatedAt;
});

Parse.Cloud.define('reUploadJob', async (request) => {
  const job = await ownJob(request, request.params.idJob);
  job.set('State', 'abierto');
  await job.save(null, master);
  return job.id;
});

Parse.Cloud.define('setReview', async (request) => {
  const user = needUser(request);
  const { joberId, jobId, stars, text } = request.params;
  const jober = await new Parse.Query(Parse.User).get(joberId, master);
  const job = await ownJob(request, jobId);
  const review = new Parse.Object('Review');
  review.set({ Job: job, Jober: jober, User: user, Text: text, Stars: Number(stars) });
  await review.save(null, master);
  const reviews = (jober.get('Reviews') || 0) + 1;
  jober.set('Points', round2(((jober.get('Points') || 0) * (reviews - 1) + Number(stars)) / reviews));
  jober.set('Reviews', reviews);
  await jober.save(null, master);
  // A reviewed job leaves the open tab and Home's check for a finished job without review.
  job.set('State', 'valorado');
  await job.save(null, master);
  const notification = new Parse.Object('Notifications');
  notification.set({ Type: 'review', FromUser: user, ToUser: jober, Jobs: job, Review: review, Read: false, Hidden: false });
  await notification.save(null, master);
  return review.id;
});

// ---------- in-app payment (the card processor is a local stand-in) ----------

const luhn = (digits) => digits.split('').reverse().map(Number)
  .reduce((sum, d, i) => sum + (i % 2 ? (d * 2 > 9 ? d * 2 - 9 : d * 2) : d), 0) % 10 === 0;

Parse.Cloud.define('savePaymentMethod', async (request) => {
  const user = needUser(request);
  const { cardHolderName, paycardNumber, month, year } = request.params;
  const number = String(paycardNumber);
  if (!/^\d{13,19}$/.test(number) || !luhn(number)) fail('El número de tarjeta no es correcto');
  const old = await new Parse.Query('PayCard').equalTo('Jober', user).equalTo('Default', true).find(master);
  for (const card of old) card.set('Default', false);
  await Parse.Object.saveAll(old, master);
  const card = new Parse.Object('PayCard');
  card.set({
    Jober: user, Default: true, Last4: number.slice(-4), Name: cardHolderName,
    Date: new Date(Date.UTC(2000 + Number(year), Number(month) - 1, 1)), CardId: `pm_${crypto.randomUUID()}`,
  });
  card.setACL(new Parse.ACL({ [user.id]: { read: true, write: true } }));
  await card.save(null, master);
  // The processor stand-in takes a valid number as it is: no further authentication.
  return { status: 'succeeded', paymentMethodId: card.get('CardId') };
});

Parse.Cloud.define('deleteStripeCard', async (request) => {
  const user = needUser(request);
  const card = await new Parse.Query('PayCard').equalTo('Jober', user).equalTo('CardId', request.params.cardId).first(master);
  if (!card) fail('NO_CARD');
  await card.destroy(master);
  return 'DELETED';
});

// Jobin's fee: 9 % plus 21 % VAT. The processor's: 1.4 % plus 0.25 €.
Parse.Cloud.define('calculateCommissions', async (request) => round2(Number(request.params.price) * 0.09 * 1.21));
Parse.Cloud.define('calculateStripeCommissions', async (request) => round2(Number(request.params.price) * 0.014 + 0.25));

Parse.Cloud.define('payWithJobinPay', async (request) => {
  const user = needUser(request);
  const { joberId, jobId, saldo } = request.params;
  const card = await new Parse.Query('PayCard').equalTo('Jober', user).equalTo('Default', true).first(master);
  if (!card) fail('NO_CARD');
  const payment = new Parse.Object('Saldo');
  payment.set({
    User: user, Jober: pointer('_User', joberId), Job: pointer('Jobs', jobId), Price: Number(saldo),
    PaymentIntentStatus: 'requires_action', ChargeId: `ch_${crypto.randomUUID()}`,
  });
  payment.setACL(new Parse.ACL({ [user.id]: { read: true } }));
  await payment.save(null, master);
  return { status: 'requires_action', saldoId: payment.id, clientSecret: `pi_${crypto.randomUUID()}` };
});

Parse.Cloud.define('confirmJobinPay', async (request) => {
  const user = needUser(request);
  const payment = await new Parse.Query('Saldo').equalTo('User', user).get(request.params.saldoId, master);
  payment.set('PaymentIntentStatus', 'succeeded');
  await payment.save(null, master);
  return { status: 'succeeded', saldoId: payment.id };
});

Parse.Cloud.define('getJobinPayData', async (request) => {
  const user = needUser(request);
  const payment = await new Parse.Query('Saldo').equalTo('User', user)
    .equalTo('ChargeId', request.params.chargeId).first(master);
  if (!payment) fail('NO_PAYMENT');
  const total = payment.get('Price');
  const net = round2(total / 1.21);
  return JSON.stringify({ net: net.toFixed(2), tax: round2(total - net).toFixed(2), total: total.toFixed(2) });
});

// ---------- chat ----------

Parse.Cloud.define('sendChatMessage', async (request) => {
  const user = needUser(request);
  const { jobId, senderId, recipientId, text, imageUrl } = request.params;
  if (senderId !== user.id) fail('NOT_SENDER');
  const job = pointer('Jobs', jobId);
  const recipient = pointer('_User', recipientId);
  const conversation = await new Parse.Query('ChatConversations').equalTo('Job', job)
    .containedIn('User', [user, recipient]).containedIn('Jober', [user, recipient]).first(master);
  if (!conversation) {
    const created = new Parse.Object('ChatConversations');
    created.set({ Job: job, User: user, Jober: recipient });
    await created.save(null, master);
  }
  const message = new Parse.Object('ChatMessage');
  message.set({ job, sender: user, recipient, read: false });
  if (imageUrl) message.set('Thumbnail', imageUrl);
  else message.set('text', text);
  await message.save(null, master);
  return message.id;
});

Parse.Cloud.define('sendChatToAgent', async (request) => {
  const user = needUser(request);
  const { message, imageUrl } = request.params;
  let conversation = await new Parse.Query('AgentChatConversation').equalTo('User', user).first(master);
  if (!conversation) {
    conversation = new Parse.Object('AgentChatConversation');
    conversation.set('User', user);
    await conversation.save(null, master);
  }
  const row = new Parse.Object('AgentChatMessage');
  row.set({ ChatConversation: conversation, User: user, Read: false });
  if (imageUrl) row.set('Image', imageUrl);
  else row.set('Text', message);
  await row.save(null, master);
  console.log(`Support chat: message ${row.id} from ${user.id}`);
  return row.id;
});

// ---------- magazine ----------

Parse.Cloud.define('getHeaderPostAndroid', async () =>
  '<html><body><h1>%s</h1><p><small>%s</small></p><div>%s</div></body></html>');

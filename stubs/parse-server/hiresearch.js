// Auth adapter for the login "hiresearch" (ParseUser.logInWithInBackground in ParseServerManager):
// authData { id: health code, bridgeSession: research session token }. The bridge server stand-in
// keeps no sessions (sign-in is the research SDK's stand-in), so both fields being present is the check.
const Parse = require('parse/node');

function validateAuthData(authData) {
  if (!authData || !authData.id || !authData.bridgeSession) {
    throw new Parse.Error(Parse.Error.OBJECT_NOT_FOUND, 'hiresearch auth needs id and bridgeSession');
  }
  return Promise.resolve();
}

module.exports = { validateAuthData };
